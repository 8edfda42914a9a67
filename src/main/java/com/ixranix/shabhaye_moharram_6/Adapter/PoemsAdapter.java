/*
 * Binds a list of Poems to RecyclerView rows and turns a tap on a row into navigation. Each row
 * shows only the poem's title. Its click listener captures the poem's id, state and sabk at bind
 * time. It then either shows a dialog from RecyclerPoem or starts ShowPoem or ShowRawPoem, passing
 * the position, id and state as extras. The adapter keeps the list and context given to its
 * constructor.
 */
package com.ixranix.shabhaye_moharram_6.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranix.shabhaye_moharram_6.Model.Poems;
import com.ixranix.shabhaye_moharram_6.R;
import com.ixranix.shabhaye_moharram_6.RecyclerPoem;
import com.ixranix.shabhaye_moharram_6.ShowPoem;
import com.ixranix.shabhaye_moharram_6.ShowRawPoem;

import java.util.List;

public class PoemsAdapter extends RecyclerView.Adapter<PoemsAdapter.PoemViewHolder> {

    Context mContext;

    /**
     * Backs both getItemCount and onBindViewHolder; the caller's list is stored as is, so the
     * caller must notify the adapter after changing it.
     */
    List<Poems> poem ;


    public PoemsAdapter(List<Poems> poem , Context context) {

        this.poem = poem;

        this.mContext = context;

    }




    /**
     * Looks up the row's views once when a row is inflated, so binding does not search the layout
     * again.
     */
    public class PoemViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle,txtPoet;
        public RelativeLayout rltv;
        public Button btn_buy, btn_free;
        public ImageView img_lock;
        public PoemViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtPoet = view.findViewById(R.id.poet_name);
            rltv = view.findViewById(R.id.rltv);
        }
    }


    @NonNull
    @Override
    public PoemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poem_list_row, parent, false);
        return new PoemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PoemViewHolder holder, final int position) {
        // state and sabk are first used inside the click handler, so a null value fails on tap,
        // not here.
        final Poems poems = poem.get(position);
        final String poem_id = poems.getArticle_id();
        final String sabk = poems.getSabk();
        final String state = poems.getState();

        holder.txtTitle.setText(poems.getTitle());


        holder.rltv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Only a state equal to "8" takes this branch; compareTo returns 0 just for equal
                // strings.
                if (state.compareTo("8")==0){
                    new RecyclerPoem().show_dialog(mContext);
                }

                else{

                    // Poems with a longer "sabk" value open in the full viewer
                    if (sabk.length()>4){
                        // A five-character sabk lands here, while one of four or fewer goes to
                        // ShowRawPoem.
                        Intent intent = new Intent(mContext, ShowPoem.class);
                        // Pos is the position captured when the row was bound, not re-read at tap
                        // time.
                        intent.putExtra("Pos",position);
                        intent.putExtra("article_id",poem_id);
                        intent.putExtra("state",state);
                        mContext.startActivity(intent);
                    }



                    else {
                        Intent intent = new Intent(mContext, ShowRawPoem.class);
                        intent.putExtra("Pos",position);
                        intent.putExtra("article_id",poem_id);
                        intent.putExtra("state",state);
                        mContext.startActivity(intent);
                    }

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return poem.size();
    }
}
