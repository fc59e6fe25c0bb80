/*
 * Lets the user search for a member and re-assign an action item to that member. The item id and
 * status come from intent extras. Typing three or more non-blank characters calls
 * ActionViewModel.searchMember, and the actionItemMember observer fills ActionMemberAdapter with
 * the results. Tapping a member stores its id in assignedTo and enables the assign button. Each
 * new search disables the button again, so a member must be picked again. The assign button calls
 * reAssignActionItem directly through APIClient, not through the view model. On success it sets
 * isReAssigned and leaves through onBackPressed, which then returns RESULT_OK to the caller.
 */
package com.cymevo.revamp.myAction.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.revamp.myAction.model.ActionItemUserModel
import com.cymevo.databinding.ActivityReAssignActionBinding
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.myAction.adapter.ActionMemberAdapter
import com.cymevo.revamp.myAction.model.ActionViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnItemClicked
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReAssignActionActivity : AppCompatActivity() {

    lateinit var binding: ActivityReAssignActionBinding
    lateinit var viewModel: ActionViewModel
    private lateinit var _actionMemberAdapter: ActionMemberAdapter

    /**
     * Both values are read from intent extras and are null if the caller did not supply them; they
     * are sent unchanged in the re-assign request.
     */
    private var actionItemId: String? = ""
    private var status: String? = ""
    /**
     * Id of the tapped member; it stays "" until the first member click.
     */
    private var assignedTo: String? = ""
    /**
     * Set to true only after a successful re-assign response, and read in onBackPressed.
     */
    private var isReAssigned = false  // For setting result back

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReAssignActionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[ActionViewModel::class.java]
        // The extra keys "action_itemId" and "status" must match the ones the launching screen
        // puts.
        actionItemId = intent.getStringExtra("action_itemId")
        status = intent.getStringExtra("status")

        initViews()
        initClicks()
        initObserver()
    }

    //  Initializing Views
    private fun initViews() {
        _actionMemberAdapter = ActionMemberAdapter(object : OnItemClicked {
            // Only the id is kept; name and position are ignored.
            override fun onItemClicked(id: String?, name: String?, position: Int?) {
                assignedTo = id
                binding.assignButton.background =
                    baseContext.getDrawable(R.drawable.rounded_selected_button)
                binding.assignButton.isEnabled = true
                // Hides the search loader in case it is still showing.
                binding.progress.visibility = View.GONE
            }

            // This overload is not used by this screen.
            override fun onItemClicked(position: Int) {}

        })
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.memberListRecycler.layoutManager = layoutManager
        binding.memberListRecycler.adapter = _actionMemberAdapter
        _actionMemberAdapter.notifyDataSetChanged()
    }

    //  Initializing all clicks
    private fun initClicks() {

        binding.searchEdittext.requestFocus()

        // Re-assign click
        binding.assignButton.setOnClickListener {
            // assignProgress is separate from progress, which the search observer drives.
            binding.assignProgress.visibility = View.VISIBLE
            val request = APIClient.getInstance().apiServices
                .reAssignActionItem(actionItemId, status, assignedTo, 1)
            // The request runs asynchronously; Retrofit delivers these callbacks on the Android
            // main thread, so the views can be touched directly.
            request.enqueue(object : Callback<ApiResponse<*>?> {
                override fun onResponse(
                    call: Call<ApiResponse<*>?>,
                    response: Response<ApiResponse<*>?>
                ) {
                    binding.assignProgress.visibility = View.GONE
                    // On a non-2xx response the screen stays open with a generic error,
                    // isReAssigned is left unchanged, and the user can press assign again.
                    if (!response.isSuccessful) {
                        HelperClass.showCustomErrorToast(
                            this@ReAssignActionActivity,
                            getString(R.string.systemErrorMessage)
                        )
                        return
                    }
                    HelperClass.showCustomToast(
                        this@ReAssignActionActivity,
                        "Action item re-assigned successfully"
                    )
                    // The flag must be set before onBackPressed, because that method decides the
                    // result from it.
                    setReAssigned(true)
                    onBackPressed()
                }

                override fun onFailure(call: Call<ApiResponse<*>?>, t: Throwable) {
                    binding.assignProgress.visibility = View.GONE
                    // A NoConnectivityException gets the no-network message; any other failure
                    // gets the generic system error.
                    if (t is NoConnectivityException)
                        HelperClass.showCustomErrorToast(
                            this@ReAssignActionActivity,
                            getString(R.string.noNetworkConnection)
                        )
                    else
                        HelperClass.showCustomErrorToast(
                            this@ReAssignActionActivity,
                            getString(R.string.systemErrorMessage)
                        )
                }
            })
        }

        // Back Click
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        //  Text change listener for search bar
        binding.searchEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: "  ab " trims to 2 characters and takes the else branch, while "abc"
                // triggers a search. The untrimmed text is what is sent, and every keystroke at 3
                // or more characters starts a new request.
                if (s != null && s.isNotEmpty() && s.toString().trim().length >= 3) {
                    callApi(s.toString())
                    binding.assignButton.background =
                        baseContext.getDrawable(R.drawable.rounded_unselected_button)
                    binding.assignButton.isEnabled = false
                    // The list stays hidden until the observer receives results; a non-empty
                    // result shows it again.
                    binding.memberListRecycler.visibility = View.GONE
                    binding.searchTextLayout.visibility = View.GONE
                } else {
                    binding.assignButton.background =
                        baseContext.getDrawable(R.drawable.rounded_unselected_button)
                    binding.assignButton.isEnabled = false
                    binding.memberListRecycler.visibility = View.GONE
                    // Below three characters the prompt replaces the list and the button stays
                    // disabled.
                    binding.emptyText.text = getString(R.string.search_a_member)
                    binding.searchTextLayout.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    //  view model function call
    private fun callApi(param: String) {
        viewModel.searchMember(param)
    }

    //  Initializing livedata observers
    private fun initObserver() {
        viewModel.apiState.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    binding.progress.visibility = View.VISIBLE
                }
                is Resource.Error -> {
                    // Search errors appear as a plain Toast, unlike the custom toasts used for the
                    // assign request.
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                    binding.progress.visibility = View.GONE
                }
                is Resource.Success -> {
                    binding.progress.visibility = View.GONE
                }
            }
        }


        viewModel.actionItemMember.observe(this)
        {
            if(it!= null)
            {
                // An empty result clears the old rows so members from an earlier search cannot be
                // tapped, then shows the no-member texts.
                if(it.isEmpty())
                {
                    if(_actionMemberAdapter.memberList != null){
                        if(_actionMemberAdapter.memberList.isNotEmpty())
                        {
                            _actionMemberAdapter.memberList.clear()
                            _actionMemberAdapter.notifyDataSetChanged()
                        }
                    }
                    binding.searchTextLayout.visibility = View.VISIBLE
                    binding.emptyText.text = getString(R.string.no_member_found)
                    binding.subEmptyText.text = getString(R.string.cannot_find_member)
                }
                else
                {
                    binding.memberListRecycler.visibility = View.VISIBLE
                    binding.searchTextLayout.visibility = View.GONE
                    // Restores the prompt texts, which an earlier empty result may have replaced.
                    binding.emptyText.text = getString(R.string.search_a_member)
                    binding.subEmptyText.text = getString(R.string.re_assign_this_action_item_by_searching_a_member)
                    // setData receives the new list; the assign button stays disabled until a
                    // member is tapped.
                    _actionMemberAdapter.setData(it as ArrayList<ActionItemUserModel>)
                }
            }
        }
    }
    // Marks the item as re-assigned so that RESULT_OK is set on back
    fun setReAssigned(newValue: Boolean) {
        // Public setter, called from the assign callback after a successful response.
        isReAssigned = newValue
    }


    override fun onBackPressed() {
        // Without a successful re-assign no result is set, so the caller receives the default
        // RESULT_CANCELED.
        if (isReAssigned)
            setResult(RESULT_OK, Intent())
        finish()
    }
}
