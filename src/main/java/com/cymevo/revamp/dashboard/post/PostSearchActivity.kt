/*
 * Searches posts by the typed text and shows the results in a paged list backed by
 * PostSearchViewModel. The adapter is given the view model's tempPostList. This screen clears that
 * list on each new search and calls notifyDataSetChanged whenever postList emits Success. A new
 * search resets the offset and query before calling searchPost. Scrolling to the end calls
 * searchPost again until the offset is -1. setupUI must run before setupObservers, because the
 * observer notifies the adapter that setupUI creates.
 */
package com.cymevo.revamp.dashboard.post

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.databinding.ActivityPostSearchBinding
import com.cymevo.revamp.dashboard.fragments.adapters.FeedsAdapter
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.utils.SimpleDividerItemDecoration

class PostSearchActivity : AppCompatActivity() {

	private lateinit var binding: ActivityPostSearchBinding

	// Create viewModel
	private val postSearchViewModel: PostSearchViewModel by viewModels()

	// Create adapters
	private lateinit var feedsAdapter: FeedsAdapter


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityPostSearchBinding.inflate(layoutInflater)
		setContentView(binding.root)

		handleIntent()
		setupUI()
		setupObservers()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Request code 123 with RESULT_OK reruns the current text as a fresh search from offset 0.
		if (requestCode == 123 && resultCode == RESULT_OK) {
			refreshPostList()
		}
	}

	private fun handleIntent() {
		// ACCESS level handling
		if(intent.hasExtra("ACCESS_LEVEL")) {
			// accessLevel keeps its previous value when the extra is absent, and becomes null if
			// the key is present with no string.
			postSearchViewModel.accessLevel = intent.getStringExtra("ACCESS_LEVEL")
		}
	}

	private fun setupUI() {
		setupToolbar()
		setupAdapters()

		// Set up recycleview post
		val linearLayoutManager = LinearLayoutManager(this)
		val scrollListener: RecyclerViewEndlessScrollListener =
			object : RecyclerViewEndlessScrollListener(linearLayoutManager) {
				override fun onLoadMore(page: Int, totalItemsCount: Int) {
					// A null offset or any value other than -1 means more results may follow. For
					// example, offset 0 or 20 triggers another searchPost, while -1 makes
					// end-of-list scrolling do nothing.
					if (postSearchViewModel.offset == null || postSearchViewModel.offset != -1) {
						binding.progressBarPagination.visibility = View.VISIBLE
						postSearchViewModel.searchPost()
					}
				}
			}
		binding.recyclerViewPost.run {
			addOnScrollListener(scrollListener)
			layoutManager = linearLayoutManager
			adapter = feedsAdapter
			addItemDecoration(SimpleDividerItemDecoration(this@PostSearchActivity))
		}
	}

	private fun setupAdapters() {
		// Create Adapters
		val feedInterface = CasteVote{postId, voteType, date, foundName, stateId, cityId ->
		}
		feedsAdapter = FeedsAdapter(postSearchViewModel.tempPostList, this, feedInterface)
	}

	private fun setupToolbar() {
		openKeyboard()

		binding.imageViewBack.setOnClickListener{
			finish()
		}

		binding.editTextSearch.setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
			if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH
				&& actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
			// The keyboard's Search or Done comes without an event. With an event, any key-down
			// starts a search whatever actionId is. The matching key-up falls through to false.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == KeyEvent.KEYCODE_ENTER
				|| event?.action == KeyEvent.ACTION_DOWN
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO
			) {
				closeKeyboard()
				// Only a fully empty field is rejected, so text of spaces alone still searches.
				// Returning false leaves the action unconsumed.
				if (binding.editTextSearch.text.toString().isEmpty()) {
					HelperClass.showCustomErrorToast(this@PostSearchActivity, "Search field cannot be empty")
					return@setOnEditorActionListener false
				} else {
					refreshPostList()
				}
				return@setOnEditorActionListener true
			}
			false
		}
	}

	/**
	 * The list is hidden, cleared and scrolled to the top before the request, so the old results
	 * never show beside the new ones. Offset 0 restarts paging.
	 */
	private fun refreshPostList() {
		binding.recyclerViewPost.visibility = View.GONE
		postSearchViewModel.tempPostList.clear()
		feedsAdapter.notifyDataSetChanged()
		binding.recyclerViewPost.scrollToPosition(0)
		postSearchViewModel.query = ""
		postSearchViewModel.offset = 0
		postSearchViewModel.query = binding.editTextSearch.text.toString()
		postSearchViewModel.searchPost()
	}

	private fun setupObservers() {
		// Each state updates the two progress indicators: Loading shows the search progress text,
		// while Success and Error hide it along with the pagination spinner.
		postSearchViewModel.postList.observe(this) { postList ->
			if(postList is Resource.Success) {
				binding.progressBarPagination.visibility = View.GONE
				binding.textViewSearchProgress.visibility = View.GONE
				postList.data?.let {
					// Notify adapter
					feedsAdapter.notifyDataSetChanged()
					// The empty message appears only when the emitted data and the accumulated
					// list are both empty. An empty later page therefore leaves the earlier
					// results on screen.
					if (it.isEmpty() && postSearchViewModel.tempPostList.isEmpty()) {
						binding.textViewEmpty.visibility = View.VISIBLE
					} else {
						binding.textViewEmpty.visibility = View.GONE
					}
				}
				binding.recyclerViewPost.visibility = View.VISIBLE
			} else if(postList is Resource.Error) {
				binding.progressBarPagination.visibility = View.GONE
				binding.textViewSearchProgress.visibility = View.GONE
				// On error the current list stays as it is, and only the message is shown.
				HelperClass.showCustomErrorToast(this, postList.message)
			} else if(postList is Resource.Loading) {
				closeKeyboard()
				binding.textViewSearchProgress.visibility = View.VISIBLE
				binding.textViewEmpty.visibility = View.GONE
			}
		}
	}

	private fun openKeyboard() {
		binding.editTextSearch.requestFocus()
		val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		// SHOW_IMPLICIT is a request that the system may ignore, so the keyboard may not appear
		// even though the field has focus.
		imm.showSoftInput(binding.editTextSearch, InputMethodManager.SHOW_IMPLICIT)
	}

	private fun closeKeyboard() {
		// The keyboard is hidden only when some view holds focus, because the window token comes
		// from that focused view.
		val view = this.currentFocus
		if (view != null) {
			val imm =
				(getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
			imm.hideSoftInputFromWindow(view.windowToken, 0)
		}
	}
}
