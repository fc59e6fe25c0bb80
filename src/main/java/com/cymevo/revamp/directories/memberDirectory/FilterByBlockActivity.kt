/*
 * Lets the user pick a block and then one unit, or "All Units", from the community data source,
 * and returns both ids to the caller. onCreate reads any preselected ids from the launching
 * intent, then getBlocksFromDB fills the block list and calls getFloorsFromBlockDB for the chosen
 * block. Tapping a block reloads its units and clears the unit choice; tapping a unit records its
 * id. selectedBlockId and selectedUnitId are shared state: the loaders compare rows against them
 * to set selection flags, and the Done button is enabled only while both are non-empty.
 */
package com.cymevo.revamp.directories.memberDirectory

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.databinding.ActivityFilterByBlockBinding
import com.cymevo.revamp.directories.memberDirectory.adapter.BlockListAdapter
import com.cymevo.revamp.directories.memberDirectory.adapter.UnitAdapter
import com.cymevo.revamp.directories.memberDirectory.model.BlockModel
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnItemClicked

class FilterByBlockActivity : AppCompatActivity() {
    lateinit var binding: ActivityFilterByBlockBinding
    /**
     * An empty string means nothing is chosen; for the unit, "-1" means the "All Units" row.
     */
    var selectedBlockId = ""
    var selectedUnitId = ""
    lateinit var blockListRecycler: RecyclerView
    lateinit var unitListRecyclerView: RecyclerView
    lateinit var blockName: TextView
    lateinit var blockAdapter: BlockListAdapter
    lateinit var unitAdapter: UnitAdapter
    var blockList = ArrayList<BlockModel>()
        private set
    var unitList = ArrayList<UnitModel>()
        private set
    /**
     * Assigned in getBlocksFromDB; getFloorsFromBlockDB dereferences it with !!, so units can only
     * load after blocks have.
     */
    private var unitsdbHelper: ACSeaMemDataSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilterByBlockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        HelperClass.setStatusbar(this)
        initViews()

        if (intent != null) {
            selectedBlockId = intent.getStringExtra("block_id").toString()
            selectedUnitId = intent.getStringExtra("ru_id").toString()
            // Run before any data loads so the Done button and reset action match the incoming
            // ids.
            enableDoneBtn()
        }
        // Must follow reading the extras, because the loaders mark rows selected by comparing
        // against these ids.
        getBlocksFromDB()
        initClicks()
    }

    private fun initClicks() {
        binding.submit.setOnClickListener {
            setFilterData()
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.resetAction.setOnClickListener {
            resetFilter()
        }
    }

    /**
     * With "-1", getFloorsFromBlockDB flags every unit row selected, so all flags are cleared;
     * otherwise only the first row whose id matches is cleared. Block flags are not touched.
     */
    private fun resetFilter() {
        //for all units
        if (selectedUnitId == "-1") {
            for (index in 0..unitList.size - 1) {
                unitList[index].isSelected = false
            }
        } else {
            for (index in 0..unitList.size - 1) {
                if (unitList[index].UnitId.equals(selectedUnitId)) {
                    val model = unitList[index]
                    model.isSelected = false
                    unitList[index] = model
                    break;
                }
            }
        }
        unitAdapter.notifyDataSetChanged()
        selectedUnitId = ""
        selectedBlockId = ""
    }

    private fun setFilterData() {
        val intent = Intent()
        // The caller reads the result under these two keys.
        intent.putExtra("selectedBlockId", selectedBlockId);
        intent.putExtra("selectedUnitId", selectedUnitId);
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.stay, R.anim.popup_hide);
    }

    private fun initViews() {

        blockName = binding.blockName
        blockListRecycler = binding.blockListRecycler
        blockListRecycler.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        blockListRecycler.setHasFixedSize(true)
        blockAdapter = BlockListAdapter(this, object : OnItemClicked {
            override fun onItemClicked(position: Int) {
                blockName.text = blockList[position].blockName
                selectedBlockId = blockList[position].blockId
                // Clearing the unit before enableDoneBtn disables Done until a unit of the new
                // block is tapped.
                selectedUnitId = ""
                enableDoneBtn()
                // Units are reloaded for the tapped block.
                getFloorsFromBlockDB(selectedBlockId)
            }
        })
        blockListRecycler.adapter = blockAdapter

        unitListRecyclerView = binding.unitListRecycler
        unitListRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        unitListRecyclerView.setHasFixedSize(true)
        unitAdapter = UnitAdapter(this, object : OnItemClicked {
            override fun onItemClicked(position: Int) {
                // Tapping the "All Units" row at index 0 stores "-1".
                selectedUnitId = unitList[position].UnitId
                enableDoneBtn()
            }

        })
        unitListRecyclerView.adapter = unitAdapter
    }

    private fun enableDoneBtn() {
        // Both ids are required; a block without a unit keeps Done disabled and hides reset.
        if (selectedBlockId.length == 0 || selectedUnitId.length == 0) {
            binding.submit.isEnabled = false
            binding.submit.background = resources.getDrawable(R.drawable.rounded_unselected_button)
            binding.resetAction.visibility = View.GONE
        } else {
            binding.submit.isEnabled = true
            binding.submit.background = resources.getDrawable(R.drawable.rounded_selected_button)
            binding.resetAction.visibility = View.VISIBLE
        }
    }


    fun getBlocksFromDB() {
        unitsdbHelper = ACSeaMemDataSource.getInstanceDataSource(this)
        // Columns used are 0 for the block id and 1 for the name; ids are compared
        // case-insensitively.
        val cursor: Cursor = unitsdbHelper!!.blocks
        if (cursor.count > 0) {
            cursor.moveToFirst()
            // The list is cleared only when the cursor has rows, so an empty result leaves any
            // earlier contents.
            blockList.clear()
            while (!cursor.isAfterLast) {
                if (cursor.getString(0).equals(selectedBlockId, ignoreCase = true)) {
                    blockName.text = cursor.getString(1)
                    blockList.add(BlockModel(cursor.getString(1), cursor.getString(0), true))
                } else {
                    blockList.add(BlockModel(cursor.getString(1), cursor.getString(0), false))
                }
                cursor.moveToNext()
            }
        }
        cursor.close()

        //if no block selected, select first one
        if(selectedBlockId.length == 0) {
            if(blockList.size>0){
                val model = blockList[0]
                model.isSelected = true
                blockList[0] = model as BlockModel
                selectedBlockId = model.blockId
                blockName.text = model.blockName
                getFloorsFromBlockDB(selectedBlockId)
            }else{
                getFloorsFromBlockDB(selectedBlockId)
            }
        } else {
            getFloorsFromBlockDB(selectedBlockId)
        }

        // The adapter receives the blocks only after the units for the chosen block have been
        // loaded.
        blockAdapter.setData(blockList)
    }
    fun getFloorsFromBlockDB(blockId: String) {
        // Every unit is read and then filtered in memory; columns are 0 for the unit id, 1 for the
        // name and 2 for the owning block id.
        val cursor: Cursor =
            unitsdbHelper!!.units
        if (cursor.count > 0) {
            cursor.moveToFirst()
            unitList.clear()
            unitAdapter.clearData()
            // A synthetic "All Units" row with id "-1" is always placed first when the cursor has
            // rows, so list positions match the adapter positions used by the click handler.
            if(selectedUnitId.equals("-1")){
                unitList.add(UnitModel("All Units","-1",true))
            } else {
                unitList.add(UnitModel("All Units","-1",false))
            }
            while (!cursor.isAfterLast) {
                if (cursor.getString(2).equals(blockId, ignoreCase = true)) {
                    if(cursor.getString(0).equals(selectedUnitId, true)){
                        unitList.add(UnitModel(cursor.getString(1),cursor.getString(0),true))
                    } else if (selectedBlockId.length>0 && selectedUnitId=="-1"){
                        unitList.add(UnitModel(cursor.getString(1),cursor.getString(0),true))
                    } else {
                        unitList.add(UnitModel(cursor.getString(1),cursor.getString(0),false))
                    }
                }
                cursor.moveToNext()
            }
        }
        cursor.close()
        if (unitList!=null) {
            unitAdapter.setUnitData(unitList!!)
        }
    }

    /**
     * Uses the same exit animation as submit but sets no result, so the caller receives the
     * default cancelled result.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.popup_hide)
    }
}
