/*
 * Lists the verses of one category in random order. onCreate takes the header text and verse array
 * from the launching intent, loads a colour array and calls setupeverything, which shuffles the
 * verses and attaches the inner adapter. Each row shows one verse on a card coloured by its
 * position. Tapping a verse opens Fullshayari with that verse, the whole array and the header
 * text.
 */
package com.calnetor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Textshayariacti extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView actionbar;
    Textshyaradapt textshyaradapt;
    /**
     * text holds the verses from the "array" extra; col holds colour strings, indexed by row
     * position.
     */
    String[] text,col;
    String texts;
    List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textshayariacti);
        actionbar=findViewById(R.id.actiontextshayri);
        col=getResources().getStringArray(R.array.col);
        recyclerView=findViewById(R.id.recycyelrviewtextshayari);
        // The row count does not change after setup, so the fixed-size hint holds.
        recyclerView.setHasFixedSize(true);
        Intent intent=getIntent();
        texts=intent.getStringExtra("actionbartext");
        text=intent.getStringArrayExtra("array");
        actionbar.setText(texts);
      setupeverything();

    }

    private void setupeverything() {
        // Arrays.asList wraps text without copying, so the shuffle below also reorders text
        // itself; Fullshayari therefore receives the array in the shuffled order.
        list= Arrays.asList(text);
        Collections.shuffle(list);
        textshyaradapt=new Textshyaradapt(list,col);
        recyclerView.setAdapter(textshyaradapt);


    }

    /**
     * Inner class so rows can reach recyclerView, text and texts of the activity.
     */
    private class Textshyaradapt extends RecyclerView.Adapter<Textshyaradapt.vieHold> {
        List<String> texsst;
        String[] textbck;

        public Textshyaradapt(List<String> texsst, String[] textbck) {
            this.texsst = texsst;
            this.textbck = textbck;
        }

        @NonNull
        @Override
        public vieHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view= LayoutInflater.from(Textshayariacti.this).inflate(R.layout.textlayout,viewGroup,false);
            return new vieHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull vieHold holder, int position) {
            holder.textView.setText(texsst.get(position));
            // Re-triggers the list's layout animation each time a row is bound.
            recyclerView.scheduleLayoutAnimation();
            // Colour i goes to row i, so col needs at least as many entries as there are verses,
            // each in a form Color.parseColor accepts, such as #RRGGBB.
            holder.cardesign.setCardBackgroundColor(Color.parseColor(textbck[position]));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the verse back from the view, which matches texsst at the bound
                    // position.
                    String s=holder.textView.getText().toString();
                    Intent intent=new Intent(Textshayariacti.this,Fullshayari.class);
                    intent.putExtra("text",s);
                    intent.putExtra("array",text);
                    intent.putExtra("action",texts);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return texsst.size();
        }

        private class vieHold extends RecyclerView.ViewHolder{
            TextView textView;
            CardView cardesign;

            public vieHold(@NonNull View itemView) {
                super(itemView);
                textView=itemView.findViewById(R.id.textshayarilaytouts);
                cardesign=itemView.findViewById(R.id.cardesign);
            }
        }
    }
}
