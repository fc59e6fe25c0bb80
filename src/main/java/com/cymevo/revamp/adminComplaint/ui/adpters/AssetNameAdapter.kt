/*
 * Lists the assets of one group, each shown with its name and a round initials badge that
 * TextColorGenerator colours from the name. A tap passes the unchanged Asset to onClickListener;
 * in AssetAdapter that callback adds the group prefix. Nothing in this class replaces the list
 * after construction.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemAssetNameBinding
import com.cymevo.revamp.adminComplaint.models.Asset

class AssetNameAdapter(assetNameList: List<Asset>, private val onClickListener: (Asset) -> Unit) :
    RecyclerView.Adapter<AssetNameAdapter.AssetNameViewHolder>() {
    var assetNameList: List<Asset> = assetNameList
        private set

    inner class AssetNameViewHolder(val binding: ItemAssetNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetNameViewHolder {
        val binding =
            ItemAssetNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AssetNameViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AssetNameViewHolder, position: Int) {
        val asset = assetNameList[position]
        // For example, "pump room" gives "PU", a one-letter name gives that one letter, and an
        // empty name gives an empty badge.
        val color = TextColorGenerator.MATERIAL.getColor(asset.assetName)
        // Up to the first two letters of the name as initials
        val drawable = CircularTextDrawable.builder()
            .round().build(asset.assetName.uppercase().take(2), color)

        holder.binding.apply {
            textViewAssetName.text = asset.assetName
            imageViewAssetName.setImageDrawable(drawable)
        }

        // The listener is set again on every bind, so a reused row reports the asset it currently
        // shows.
        holder.itemView.setOnClickListener {
            onClickListener.invoke(asset)
        }
    }

    override fun getItemCount(): Int {
        return assetNameList.size
    }


}
