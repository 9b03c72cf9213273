/*
 * Holds one story as four strings (title, body, image link and dv, which the tests expect to equal
 * the record's child key), each behind a getter and setter pair; a field absent from the stored
 * record stays null, since only the setters assign them.
 */
package com.calnetor;

/**
 * One story under Story/<dv> in the database: StoryAdmin writes these fields and StoryFrament
 * reads them back through the database's mapping (no-argument constructor and setters).
 */
public class storymodelclass {
    String story, storytitle, image, dv;

    public storymodelclass() {
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getStorytitle() {
        return storytitle;
    }

    public void setStorytitle(String storytitle) {
        this.storytitle = storytitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDv() {
        return dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }
}
