/*
 * Shows asset groups, each a group name above a nested list of its assets drawn by
 * AssetNameAdapter. A tap on any asset reaches onClickListener as a copy whose name is prefixed
 * with its group. addData appends to the current list and updateList swaps it; both redraw every
 * row.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemAssetGroupBinding
import com.cymevo.revamp.adminComplaint.models.Asset

class AssetAdapter(
    assetList: MutableList<Pair<String, List<Asset>>>,
    private val onClickListener: (Asset) -> Unit
) :
    RecyclerView.Adapter<AssetAdapter.AssetViewHolder>() {
    var assetList: MutableList<Pair<String, List<Asset>>> = assetList
        private set

    inner class AssetViewHolder(val binding: ItemAssetGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
        val binding =
            ItemAssetGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AssetViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return assetList.size
    }

    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        val assetGroup = assetList[position]
        val groupName = assetGroup.first
        val assetNames = assetGroup.second
        // A new nested adapter is built on each bind. For example, asset "P1" in group "Pumps" is
        // reported as "Pumps - P1", while copy leaves the listed Asset unchanged.
        val adapter = AssetNameAdapter(assetNames) { asset ->
            val newAsset = asset.copy(
                assetName = "${assetGroup.first} - ${asset.assetName}"
            )
            onClickListener.invoke(newAsset)
        }
        holder.binding.textViewAssetGroupName.text = groupName
        holder.binding.recyclerViewAssetName.adapter = adapter
    }

    /**
     * Appends to the list object passed in, so a caller holding that list sees the new groups too.
     */
    fun addData(newData: List<Pair<String, List<Asset>>>) {
        assetList.addAll(newData)
        notifyDataSetChanged()
    }

    fun updateList(newData: MutableList<Pair<String, List<Asset>>>) {
        // Replaces the reference, so later addData calls append to newData.
        assetList = newData
        notifyDataSetChanged(); // Refresh the views
    }
}
