/*
 * Builds a grid of category cards, each tied to one string-array resource of verses. onCreateView
 * inflates the layout, looks up every card, loads every array from resources and registers the
 * fragment itself as the single click listener. onClick identifies the tapped card by reference
 * and starts Textshayariacti with a header title under "actionbartext" and the matching array
 * under "array"; that activity shuffles and lists the entries. Cards and arrays are both set up in
 * onCreateView, so they exist before any click arrives.
 */
package com.calnetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

public class TextShayariFragment extends Fragment implements View.OnClickListener{
    /**
     * Category cards; onClick compares each by reference to pick the category.
     */
    CardView love,bewafa,sad,dostis,romantic,twolin,goodnight,life,funny,english,morning,festival,newyear,birthday;
    CardView motivational;
    /**
     * Verse arrays, one per card, filled from resources in onCreateView and passed whole to the
     * list screen.
     */
    String[] loveartext,sadartext,bewafaar,goodnighara,dostiar,twolinar,romanticar,englishartext,funnyartext,lifear,motivationalartext,morningar,festivalar,newyarar,birthdatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_text_shayari, container, false);
        // Each id must exist in fragment_text_shayari, otherwise the field stays null and the
        // setOnClickListener call below throws.
        love=view.findViewById(R.id.lovetext);
        bewafa=view.findViewById(R.id.bewaraho);
        sad=view.findViewById(R.id.sadtext);
        dostis=view.findViewById(R.id.dostiara);
        romantic=view.findViewById(R.id.romanticc);
        twolin=view.findViewById(R.id.twoline);
        goodnight=view.findViewById(R.id.goodnightar);
        life=view.findViewById(R.id.lifeshayaritext);
        funny=view.findViewById(R.id.funnytextshayari);
        english=view.findViewById(R.id.englishtext);
        morning=view.findViewById(R.id.goodmornign);
        motivational=view.findViewById(R.id.motivationshayari);
        festival=view.findViewById(R.id.festivalshayur);
        birthday=view.findViewById(R.id.birthday);
        newyear=view.findViewById(R.id.newyear);

        // All arrays are read eagerly when the view is created, so a tap only has to attach an
        // existing array to the intent.
        morningar=getResources().getStringArray(R.array.morningtext);
        festivalar=getResources().getStringArray(R.array.festivaltext);
        birthdatar=getResources().getStringArray(R.array.birthdaytextar);
        newyarar=getResources().getStringArray(R.array.newyeararte);
        loveartext=getResources().getStringArray(R.array.lovetext);
        twolinar=getResources().getStringArray(R.array.twolinear);
        bewafaar=getResources().getStringArray(R.array.bewaraar);
        sadartext=getResources().getStringArray(R.array.sadtext);
        goodnighara=getResources().getStringArray(R.array.goodinghatar);
        dostiar=getResources().getStringArray(R.array.dostiar);
        romanticar=getResources().getStringArray(R.array.romantic);
        englishartext=getResources().getStringArray(R.array.englishtext);
        funnyartext=getResources().getStringArray(R.array.funnytet);
        motivationalartext=getResources().getStringArray(R.array.motivationaltext);
        lifear=getResources().getStringArray(R.array.lifear);


        // One shared listener for all fifteen cards keeps the dispatch in onClick; a card left out
        // here never reacts to taps.
        love.setOnClickListener(this);
        sad.setOnClickListener(this);
        life.setOnClickListener(this);
        english.setOnClickListener(this);
        funny.setOnClickListener(this);
        romantic.setOnClickListener(this);
        dostis.setOnClickListener(this);
        motivational.setOnClickListener(this);
        twolin.setOnClickListener(this);
        bewafa.setOnClickListener(this);
        goodnight.setOnClickListener(this);
        morning.setOnClickListener(this);
        festival.setOnClickListener(this);
        newyear.setOnClickListener(this);
        birthday.setOnClickListener(this);
  return view;
 }

    /**
     * Checks the tapped view against each card with separate ifs rather than else-if, so every
     * test runs; each card that matches starts its own list screen.
     */
    @Override
    public void onClick(View view) {
        if(view==love){
            // Textshayariacti shows the "actionbartext" value as its header and builds its list
            // from the "array" extra.
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Love Shaayri");
            // The array goes over as a String[] extra, read back with getStringArrayExtra on the
            // other side.
            intent.putExtra("array",loveartext);
            startActivity(intent);
        }

        // Morning, festival, new-year and birthday cards follow the same pattern, with the arrays
        // loaded from morningtext, festivaltext, newyeararte and birthdaytextar.
        if(view==morning){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Morning Shaayri");
            intent.putExtra("array",morningar);
            startActivity(intent);
        }
        if(view==festival){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Festival Shaayri");
            intent.putExtra("array",festivalar);
            startActivity(intent);
        }
        if(view==newyear){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","New Year Shayri");
            intent.putExtra("array",newyarar);
            startActivity(intent);
        }


        if(view==birthday){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Birthday Shayri");
            intent.putExtra("array",birthdatar);
            startActivity(intent);
        }
        // Sad card: list built from R.array.sadtext.
        if(view==sad){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Sad Shaayri");
            intent.putExtra("array",sadartext);
            startActivity(intent);
        }

         // Dosti card: list built from R.array.dostiar.
         if(view==dostis){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
              intent.putExtra("actionbartext","Dosti Shaayri");
            intent.putExtra("array",dostiar);
            startActivity(intent);
        }
         // Two-line card: list built from R.array.twolinear.
         if(view==twolin){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Two Line Shaayri");
            intent.putExtra("array",twolinar);
            startActivity(intent);
        }
         // Bewafa card: list built from R.array.bewaraar.
         if(view==bewafa){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
             intent.putExtra("actionbartext","Bewafa Shaayri");
            intent.putExtra("array",bewafaar);
            startActivity(intent);
        }
         // Good-night card: list built from R.array.goodinghatar.
         if(view==goodnight){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
             intent.putExtra("actionbartext","Good Night Shaayri");
            intent.putExtra("array",goodnighara);
            startActivity(intent);
        }
         // Life card: list built from R.array.lifear.
         if(view==life){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
              intent.putExtra("actionbartext","Life Shaayri");
            intent.putExtra("array",lifear);
            startActivity(intent);
        }
         // Funny card: list built from R.array.funnytet.
         if(view==funny){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Funny Shaayri");
            intent.putExtra("array",funnyartext);
            startActivity(intent);
        }
         // English card: header reads English Quotes, list built from R.array.englishtext.
         if(view==english){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
             intent.putExtra("actionbartext","English Quotes");
            intent.putExtra("array",englishartext);
            startActivity(intent);
        }
         // Romantic card: list built from R.array.romantic.
         if(view==romantic){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
              intent.putExtra("actionbartext","Romantic Shayari");
            intent.putExtra("array",romanticar);
            startActivity(intent);
        }
         // Motivational card: list built from R.array.motivationaltext.
         if(view==motivational){
            Intent intent=new Intent(getActivity(),Textshayariacti.class);
            intent.putExtra("actionbartext","Motivational Shayari");
            intent.putExtra("array",motivationalartext);
            startActivity(intent);
        }
    }
}
