/*
 * Shows a broadcast audience as two lists: blocks, and the units of the block in focus. The block
 * and unit ids chosen earlier come from the launching intent. Blocks are read from the local
 * database and cut down to the chosen ones, and then the first block row is clicked after a short
 * delay. onBlockClick loads that block's units and works out which of them are chosen. The list
 * objects handed to the adapters are only cleared and refilled, never replaced, and each adapter
 * is notified after every change.
 */
package com.cymevo.revamp.broadcast.ui

import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.databinding.ActivityBraodcastAudienceBinding
import com.cymevo.revamp.adminGatePass.models.Block
import com.cymevo.revamp.adminGatePass.models.Unit
import com.cymevo.revamp.broadcast.ui.adapters.BlockAdapter
import com.cymevo.revamp.broadcast.ui.adapters.OnBlockClickListener
import com.cymevo.revamp.broadcast.ui.adapters.UnitAdapter

import java.util.ArrayList

class BroadcastAudienceActivity : AppCompatActivity(), OnBlockClickListener {
    private lateinit var binding: ActivityBraodcastAudienceBinding
    private lateinit var unitDBHelper: ACSeaMemDataSource
    private val blockList = ArrayList<Block>()
    private val unitList = ArrayList<Unit>()
    private lateinit var blockAdapter: BlockAdapter
    private lateinit var unitAdapter: UnitAdapter
    /**
     * Set from the intent in handleIntent. An empty list makes getBlocks remove every block, while
     * null (the extra is absent) keeps them all.
     */
    private var selectedBlockList: ArrayList<String?>? = ArrayList()
    private var selectedUnitList: ArrayList<String>? = ArrayList()
    private var filteredSelectedUnitList: ArrayList<String>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBraodcastAudienceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // handleIntent must run first so that setupUI hands the intent's lists to the adapters.
        // getBlocks needs the blockAdapter that setupUI creates.
        handleIntent()
        setupUI()
        getBlocks()
    }

    override fun onBlockClick(block: Block) {
        Log.i("BroadcastAudienceActivi", "onBlockClick: $block")
        getUnits(block.blockId)
    }

    private fun handleIntent(){
        intent.extras?.let {
            selectedBlockList = it.getStringArrayList("SELECTED_BLOCK_List")
            selectedUnitList = it.getStringArrayList("SELECTED_UNIT_List")
            // Puts "-1" at the front of the chosen unit ids. The retainAll in getUnits drops it
            // unless a loaded unit has that id.
            selectedUnitList?.add(0, "-1")
        }

        Log.i("BroadcastAudienceActivi", "handleIntent: Selected unit list ${selectedUnitList}")
    }

    private fun setupUI() {
        binding.apply {
            toolbar.imageButtonBack.setOnClickListener {
                finish()
            }
            toolbar.textViewTitle.text = "Audience"
            // initializing block and unit adapters

            blockAdapter = BlockAdapter(blockList, selectedBlockList, this@BroadcastAudienceActivity)
            unitAdapter = UnitAdapter(this@BroadcastAudienceActivity, unitList, filteredSelectedUnitList)
            recyclerViewBlock.adapter = blockAdapter
            recyclerViewUnit.adapter = unitAdapter
        }
    }

    fun getBlocks() {
        unitDBHelper = ACSeaMemDataSource.getInstanceDataSource(application)

        val blockCursor: Cursor = unitDBHelper.blocks
        if (blockCursor.count > 0) {
            blockCursor.moveToFirst()
            while (!blockCursor.isAfterLast
            ) {
                // Each row becomes a Block built from column 1 and then column 0.
                blockList.add(
                    Block(
                        blockCursor.getString(1),
                        blockCursor.getString(0),
                    )
                )
                blockCursor.moveToNext()
            }
        }
        blockCursor.close()
        // Keeps only blocks whose id is among the chosen ids. For example, blocks A, B, C with
        // selection [B] leave only B.
        blockList.removeIf {
            selectedBlockList?.let { it2 -> !it2.contains(it.blockId) } == true
        }

        Log.i("BroadcastAudienceActivi", "getBlocks: Block list size ${blockList.size}")
        blockAdapter.notifyDataSetChanged()

        // Make first item selected in blockAdapter
        Handler().postDelayed({
            // The delay gives the RecyclerView time to lay out the new rows. If row 0 has no view
            // holder yet, nothing is clicked.
            val view = binding.recyclerViewBlock.findViewHolderForAdapterPosition(0)?.itemView
            view?.performClick()
        }, 100)
    }

    /**
     * unitDBHelper is assigned in getBlocks, so this must not run before getBlocks.
     */
    private fun getUnits(selectedBlockId: String?) {
        Log.i("BroadcastAudienceActivi", "getUnits: Selected Block $selectedBlockId")

        val unitCursor: Cursor = unitDBHelper.units
        val count = unitCursor.count
        if (count > 0) {
            unitCursor.moveToFirst()
            unitList.clear()
            filteredSelectedUnitList?.clear()

            while (!unitCursor.isAfterLast()) {
                // Column 2 is compared, ignoring case, with the block id to pick this block's
                // units.
                if (unitCursor.getString(2).equals(selectedBlockId, ignoreCase = true)) {

                   if (unitCursor.getString(0).equals(selectedBlockId, ignoreCase = true)) {
                       unitList.add(
                           Unit(
                               unitCursor.getString(1),
                               unitCursor.getString(0)
                           )
                       )
                   } else {
                       unitList.add(
                           Unit(
                               unitCursor.getString(1),
                               unitCursor.getString(0)
                           )
                       )
                   }
                }
                unitCursor.moveToNext()
            }
        }
        unitCursor.close()

        val unitIdList = unitList.map { it.unitId }

        Log.i("BroadcastAudienceActivi", "getUnits: Unit id list size ${unitIdList.size}")

        selectedUnitList?.forEach { unitId ->
            filteredSelectedUnitList?.add(unitId)
        }

        // Keeps only chosen ids that belong to this block. For example, chosen [-1, U1, U7] with
        // block units [U1, U2] leaves [U1].
        filteredSelectedUnitList?.retainAll(unitIdList)
        Log.i("BroadcastAudienceActivi", "getUnits: Filtered unit id list size ${filteredSelectedUnitList?.size}")
        unitAdapter.notifyDataSetChanged()

        // When all or none of the block's units are chosen, every unit is marked and the all-units
        // row is shown. With 2 units, 2 or 0 chosen gives the full list, and 1 chosen hides the
        // row.
        if (filteredSelectedUnitList?.size == unitIdList.size || filteredSelectedUnitList?.size == 0) {
            filteredSelectedUnitList?.clear()
            unitIdList.forEach { unitId ->
                filteredSelectedUnitList?.add(unitId)
            }
            unitAdapter.notifyDataSetChanged()
            binding.layoutAllUnits.visibility = View.VISIBLE
        } else {
            binding.layoutAllUnits.visibility = View.GONE
        }
    }

}
