/*
 * Shows the current chat group's file messages in a three-column vertical staggered grid. onCreate
 * inflates the layout, starts an asynchronous fetch of earlier messages from
 * ChatDataHolder.sbGroup, and then builds the adapter over mediaList. The query callback appends
 * to that same list object and asks the adapter to redraw. The callback therefore depends on
 * adapter having been assigned in setAdapter by the time results arrive.
 */
package com.cymevo.revamp.chat.ui.activity.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cymevo.R
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.ui.adapters.ChatGalleryAdapter
import com.sendbird.android.FileMessage
import com.sendbird.android.PreviousMessageListQuery
import kotlinx.android.synthetic.main.activity_gallary.*

class ChatGalleryActivity : AppCompatActivity() {
    private lateinit var adapter: ChatGalleryAdapter
    // Starts empty, so the grid shows no cells until the query callback adds the fetched file
    // messages.
    private val mediaList = arrayListOf<FileMessage>()


    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, ChatGalleryActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallary)
        getImages()
        setAdapter()

    }

    private fun setAdapter() {
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rcGallery.layoutManager = staggeredGridLayoutManager
        adapter = ChatGalleryAdapter(this, mediaList)
        rcGallery.adapter = adapter
    }

    private fun getImages() {
        val query: PreviousMessageListQuery =
            ChatDataHolder.sbGroup.createPreviousMessageListQuery()
        query.setIncludeMetaArray(true)
        // Asks for at most 100 earlier messages. On error it only logs, and mediaList stays as it
        // was. On success, non-file messages are dropped, so a batch of 100 messages that holds 30
        // file messages adds 30 grid cells.
        query.load(100, false,
            PreviousMessageListQuery.MessageListQueryResult { list, e ->
            if (e != null) {
                Log.e("error",e.toString())
            } else {
                // keep only file messages (images, videos, documents)
                mediaList.addAll(list.mapNotNull { it as? FileMessage })
                // A full refresh, because the whole batch is appended in one step rather than item
                // by item.
                adapter.notifyDataSetChanged()

            }
        })

    }
}
