/*
 * Lists stories from the `Story` node in a RecyclerView with the newest at the top, plus an admin
 * button that opens `StoryAdmin`. Connectivity is checked once when the view is created. Only when
 * connected are the list, the adapter and a live listener set up; the listener rebuilds the list
 * on every change. Each row can delete its node or open the full story. `onDestroyView` detaches
 * the listener when one was added.
 */
package com.calnetor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StoryFrament extends Fragment {
    RecyclerView storyfragment;
    List<storymodelclass> stories;
    StoryAdapter storyAdapter;
    DatabaseReference databaseReference;
    ValueEventListener storyListener;
    /**
     * Set once in `onCreateView` and never refreshed, so coming back online does not load stories
     * until the view is recreated.
     */
    boolean connected = false;
    Button admin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_frament, container, false);
        storyfragment = view.findViewById(R.id.storyfragment);
        admin = view.findViewById(R.id.admin);
        storyfragment.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Firebase returns children by key, ordering integer-like keys numerically. Reverse layout
        // with stack-from-end puts the last child at the top, so key 10 shows above key 9.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        storyfragment.setLayoutManager(linearLayoutManager);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Story");

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // `getNetworkInfo` returns null for a network type the device lacks, which is why each
        // result is null-checked.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // `&&` binds tighter than `||`, so each network type is paired with its own null test.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            //we are connected to a network
            connected = true;
        } else
            connected = false;
        // When offline, the RecyclerView gets no adapter and `storyListener` stays null, which
        // `onDestroyView` checks.
        if (connected) {
            stories = new ArrayList<>();
            storyAdapter = new StoryAdapter(stories);
            storyfragment.setAdapter(storyAdapter);
            storyListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Clears and rebuilds the whole list on every change, then redraws every row,
                    // so deletions made elsewhere also disappear.
                    stories.clear();
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        // Maps each child node to a `storymodelclass` instance.
                        storymodelclass story = snapshot1.getValue(storymodelclass.class);
                        stories.add(story);
                    }
                    storyAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        }
        if (!connected) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

        }
        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StoryAdmin.class));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips removal when the view was created offline and no listener was added.
        if (storyListener != null) databaseReference.removeEventListener(storyListener);
    }

    /**
     * Shares the fragment's list object, so the listener's clear and add are what the adapter
     * displays after `notifyDataSetChanged`.
     */
    private class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.vieHold> {
        List<storymodelclass> stories;

        public StoryAdapter(List<storymodelclass> stories) {
            this.stories = stories;
        }

        @Override
        public vieHold onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater1 = LayoutInflater.from(getActivity());
            View v = layoutInflater1.inflate(R.layout.sotrylayout, parent, false);
            return new vieHold(v);
        }

        @Override
        public void onBindViewHolder(vieHold holder, int position) {
            storymodelclass storymodelclass = stories.get(position);
            holder.story.setText(storymodelclass.getStory());
            holder.title.setText(storymodelclass.getStorytitle());
            // Removes the node whose key is the stored `dv`. The live listener then fires and
            // rebuilds the list without that story.
            holder.delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dv = storymodelclass.getDv();
                    databaseReference.child(dv).removeValue();
                }
            });
            // Picasso loads the stored image link into the row's image view.
            Picasso.get().load(storymodelclass.getImage()).into(holder.imgn);
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the text, title and image link as extras, so the full view needs no
                    // database read of its own.
                    Intent intent = new Intent(getActivity(), StoryTextfull.class);
                    intent.putExtra("textstory", storymodelclass.getStory());
                    intent.putExtra("title", storymodelclass.getStorytitle());
                    intent.putExtra("link", storymodelclass.getImage());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        /**
         * Holds the row's views, looked up once when the row is inflated.
         */
        private class vieHold extends RecyclerView.ViewHolder {
            TextView title, story;
            ImageView delet, imgn;
            CardView content;

            public vieHold(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.storytitlemain);
                delet = itemView.findViewById(R.id.delet);
                imgn = itemView.findViewById(R.id.imgn);
                story = itemView.findViewById(R.id.storytext);
                content = itemView.findViewById(R.id.contents);
            }
        }
    }
}
