/*
 * Supports picking a block and then a unit, using data read from the local ACSeaMemDataSource.
 * Construction loads every block into blockList. updateBlock records the chosen block and reloads
 * unitList with the units whose block column matches that block's id. updateUnit only records the
 * chosen unit. All updates use setValue, so calls must come from the main thread.
 */
package com.cymevo.revamp.adminComplaint.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.revamp.adminComplaint.models.Block
import com.cymevo.revamp.adminComplaint.models.Unit
import com.google.gson.Gson

class ComplaintSelectUnitViewModel(application: Application) : AndroidViewModel(application) {

    private val _blockList = MutableLiveData<ArrayList<Block>>()
    private val _unitList = MutableLiveData<ArrayList<Unit>>()
    private val _selectedBlock = MutableLiveData<Block>()
    private val _selectedUnit = MutableLiveData<Unit>()
    private var selectedUnitId = ""
    /**
     * Assigned in getBlocksFromDB, which init runs, so getUnitsFromDB can use it afterwards.
     */
    private lateinit var unitDBHelper: ACSeaMemDataSource

    val blockList: LiveData<ArrayList<Block>> get() = _blockList
    val unitList: LiveData<ArrayList<Unit>> get() = _unitList
    val selectedBlock: LiveData<Block> get() = _selectedBlock
    val selectedUnit: LiveData<Unit> get() = _selectedUnit
    /**
     * The same list instance is refilled for each chosen block and then set as unitList's value.
     */
    private val tempUnitList = ArrayList<Unit>()


    init {
        getBlocksFromDB()
    }

    fun getBlocksFromDB() {
        unitDBHelper = ACSeaMemDataSource.getInstanceDataSource(getApplication())
        val blockList = ArrayList<Block>()
        // Column 0 holds the block id and column 1 holds the block name; the cursor is closed
        // after reading.
        val res = unitDBHelper.blocks
        if (res.count > 0) {
            res.moveToFirst()
            while (res.isAfterLast == false) {
                val blockName = res.getString(1)
                val blockId = res.getString(0)
                blockList.add(Block(blockName, blockId))
                res.moveToNext()
            }
        }
        res.close()
        setupBlocks(blockList)
    }

    /**
     * Reads every unit and keeps those whose column 2 equals the block id; column 0 is the unit id
     * and column 1 is the unit name.
     */
    private fun getUnitsFromDB(id: String) {
        val res = unitDBHelper.units
        if (res.count > 0) {
            res.moveToFirst()
            tempUnitList.clear()
            while (res.isAfterLast == false) {
                val unitId = res.getString(0)
                val unitName = res.getString(1)
                if (res.getString(2).equals(id)) {
                    tempUnitList.add(Unit(unitId, unitName))
                }
                res.moveToNext()
            }
        }
        res.close()
        setupUnits(tempUnitList)
    }

    private fun setupBlocks(list: ArrayList<Block>) {
        _blockList.value = list
    }

    private fun setupUnits(list: ArrayList<Unit>) {
        val gson = Gson()
        _unitList.value = list
    }

    fun updateBlock(block: Block) {
        _selectedBlock.value = block
        getUnitsFromDB(block.blockId)
    }

    fun updateUnit(unit: Unit) {
        _selectedUnit.value = unit
    }

}
