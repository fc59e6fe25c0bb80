/*
 * Drives block and unit selection from the local database. Blocks load once when the ViewModel is
 * created. Selecting a block filters the stored units to that block and publishes them. The user
 * then picks either a unit or a common gate pass, and each choice updates isCommonGatePass. All
 * updates use value, so calls must come from the main thread.
 */
package com.cymevo.revamp.adminGatePass.ui.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.revamp.adminGatePass.models.Block
import com.cymevo.revamp.adminGatePass.models.Unit

class SelectUnitVM(application: Application):AndroidViewModel(application) {

    /**
     * Assigned in getBlocksFromDB, which init calls, so it is set before selectBlock reaches
     * getUnitsFromDB.
     */
    private lateinit var unitDBHelper:ACSeaMemDataSource
    private val _blockList = MutableLiveData<ArrayList<Block>>()
    private val _unitList = MutableLiveData<ArrayList<Unit>>()
    /**
     * One instance is reused for every block and published as is, so unitList observers always
     * receive this same list.
     */
    private val tempUnitList = ArrayList<Unit>()
    private val _selectedBlock = MutableLiveData<Block>()
    private val _selectedUnit = MutableLiveData<Unit>()
    private var selectedUnitId = ""
    private val _isCommonGatePass = MutableLiveData<Boolean>()

    val blockList:LiveData<ArrayList<Block>>
        get() = _blockList

    val unitList:LiveData<ArrayList<Unit>>
        get() = _unitList

    val selectedBlock:LiveData<Block>
        get() = _selectedBlock

    val selectedUnit:LiveData<Unit>
        get() = _selectedUnit

    val isCommonGatePass:LiveData<Boolean>
        get() = _isCommonGatePass

    init {
        getBlocksFromDB()
    }

    fun getBlocksFromDB() {
        unitDBHelper = ACSeaMemDataSource.getInstanceDataSource(this.getApplication())
        val tempBlockList = ArrayList<Block>()

        val cursor = unitDBHelper.blocks
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                // Column 1 is passed first and column 0 second. Units below are built the same
                // way.
                val block = Block(
                    cursor.getString(1),
                    cursor.getString(0)
                )

                tempBlockList.add(block)
                cursor.moveToNext()
            }
        }
        cursor!!.close()
        _blockList.value = tempBlockList
    }

    private fun getUnitsFromDB(mainBlockId: String) {
        val cursor = unitDBHelper.units

        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            // The clear happens only when the cursor has rows. With no rows, the previous block's
            // units are published again.
            tempUnitList.clear()
            while (!cursor.isAfterLast) {
                // A row is kept when column 2 matches the block's blockId, ignoring case.
                if (cursor.getString(2).equals(mainBlockId, ignoreCase = true)) {
                    // Both branches add the same Unit, so every unit of the block is kept whether
                    // or not it matches selectedUnitId.
                    if (cursor.getString(0).equals(selectedUnitId, ignoreCase = true)) {
                        tempUnitList.add(
                            Unit(cursor.getString(1),cursor.getString(0))
                        )
                    } else {
                        tempUnitList.add(
                            Unit(cursor.getString(1),cursor.getString(0))
                        )
                    }
                }
                cursor.moveToNext()
            }
        }
        cursor!!.close()
        _unitList.value = tempUnitList
    }

    fun selectBlock(block: Block){
        _selectedBlock.value = block
        getUnitsFromDB(block.blockId)
    }

    fun selectUnit(unit: Unit){
        _selectedUnit.value = unit
        // Picking a unit always turns the common gate pass choice off.
        _isCommonGatePass.value = false
    }

    fun selectCommonGatePass(){
        _isCommonGatePass.value = true
        // The current unit list is republished unchanged, and selectedUnit keeps whatever unit was
        // chosen before.
        _unitList.value = tempUnitList
    }

}
