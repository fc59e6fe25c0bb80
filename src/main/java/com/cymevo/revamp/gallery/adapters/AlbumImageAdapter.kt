/*
 * Lists album images grouped by month, each row holding a month heading over a nested grid of
 * images drawn by ImageAdapter. The heading is parsed from MM/yyyy into the full month name and
 * year. It is replaced with "This month" when it equals the current month written in the same
 * pattern. The grid's column count is worked out from the screen width in dp against a fixed
 * column width.
 */
package com.cymevo.revamp.gallery.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemAlbumImageBinding
import com.cymevo.revamp.gallery.models.AlbumImage
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AlbumImageAdapter(
    private val context: Context,
    private var albumImageList: List<AlbumImage>,
    onClickListener: (AlbumImage) -> Unit
) :
    RecyclerView.Adapter<AlbumImageAdapter.AlbumImageViewHolder>() {
    inner class AlbumImageViewHolder(val binding: ItemAlbumImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumImageViewHolder {
        val binding = ItemAlbumImageBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return AlbumImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AlbumImageViewHolder, position: Int) {

        val list = albumImageList[position]

        list.month?.let {

            //the album month is given as MM/yyyy
            val initialFormat = SimpleDateFormat("MM/yyyy", Locale.ENGLISH)
            // No locale is given, so the month name follows the device's default locale.
            val targetFormat = SimpleDateFormat("MMMM yyyy")

            //getting month as per initialFormat
            val date: Date? = initialFormat.parse(it, ParsePosition(0))

            //changing date format of month
            date?.let {
                val formattedDate: String = targetFormat.format(it)
                holder.binding.textViewAlbumMonth.text = formattedDate
            }
        }

        //getting the local current month value as MM/yyyy
        val dateFormat = SimpleDateFormat("MM/yyyy", Locale.ENGLISH)
        val formattedDate: String = dateFormat.format(Date())
        Log.d("AlbumImageAdapter", "onBindViewHolder: Current month - $formattedDate")
        Log.d("AlbumImageAdapter", "onBindViewHolder: Data - ${list.month}")

        // This is a plain string comparison, so it matches only when list.month is written exactly
        // as MM/yyyy with a leading zero on the month.
        if(list.month == formattedDate){
            holder.binding.textViewAlbumMonth.text = "This month"
        }

        // When images is null the adapter is null, and the nested grid shows nothing.
        val imageAdapter = list.images?.let {
            ImageAdapter(context, it.toMutableList())
        }

        val columnWidth = 124f
        val noOfColumns = calculateNoOfColumns(context, columnWidth)

        holder.binding.recyclerViewImage.adapter = imageAdapter
        holder.binding.recyclerViewImage.layoutManager = GridLayoutManager(context, noOfColumns)
        holder.binding.recyclerViewImage.adapter = imageAdapter
    }

    override fun getItemCount(): Int = albumImageList.size

    /**
     * Screen pixels divided by density give the width in dp, and adding 0.5 before truncating
     * rounds to the nearest whole column. A 411 dp screen gives 411 / 124 = 3.31, then 3.81, so 3
     * columns; a 480 dp screen gives 3.87, then 4.37, so 4.
     */
    private fun calculateNoOfColumns(context: Context, columnWidthDp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        return (screenWidthDp / columnWidthDp + 0.5).toInt()
    }

}
