/*
 * Shows a list of blocks as single-choice rows, giving the row whose BlockModel is flagged
 * selected a different background and text colour from the others. Tapping a row moves the flag to
 * that row alone, redraws the list and reports the block's id, name and position to the
 * onBlockSelected listener. The BlockModel list is held by reference, so the selection flags
 * change in the caller's list too.
 */
package com.cymevo.revamp.memberFinancials.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.directories.memberDirectory.model.BlockModel;
import com.cymevo.revamp.memberFinancials.interfaces.onBlockSelected;

import java.util.ArrayList;

public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.MyViewHolder> {

    Context context;
    ArrayList<BlockModel>blockModels;
    onBlockSelected onBlockSelected;

    public BlockAdapter(Context context, ArrayList<BlockModel> blockModels, onBlockSelected onBlockSelected) {
        this.context = context;
        this.blockModels = blockModels;
        this.onBlockSelected = onBlockSelected;
    }

    @NonNull
    @Override
    public BlockAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return  new BlockAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_block,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BlockAdapter.MyViewHolder holder, int position) {

        bindData(holder,position);
    }

    private void bindData(MyViewHolder viewHolder, int position) {

        viewHolder.textViewBlockName.setText(blockModels.get(position).getBlockName());

        // Colours come from the flag on every bind, so a recycled view never keeps another row's
        // look.
        if(blockModels.get(position).isSelected()){

            viewHolder.block_layout.setBackgroundColor(ContextCompat.getColor(context,R.color.colorWhite));
            viewHolder.textViewBlockName.setTextColor(ContextCompat.getColor(context,R.color.color_141416));

        }else{

            viewHolder.block_layout.setBackgroundColor(ContextCompat.getColor(context,R.color.color_f6f6f6));
            viewHolder.textViewBlockName.setTextColor(ContextCompat.getColor(context,R.color.color_7575));
        }

        // The click handler uses the position captured at bind time. Because notifyDataSetChanged
        // rebinds every row, each handler is replaced with a current one. With three blocks,
        // tapping position 1 leaves the flags false, true, false.
        viewHolder.block_layout.setOnClickListener(v -> {

            for(int j = 0; j< blockModels.size(); j++){

                blockModels.get(j).setSelected(j == position);
            }
            notifyDataSetChanged();

            // The listener runs after the redraw is requested and receives the id and name read
            // from the list at that position.
            onBlockSelected.onblockSelected(blockModels.get(position).getBlockId(),blockModels.get(position).getBlockName(),position);
        });
    }

    @Override
    public int getItemCount() {
        return blockModels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewBlockName)
        TextView textViewBlockName;

        @BindView(R.id.block_layout)
        LinearLayout block_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }
}
