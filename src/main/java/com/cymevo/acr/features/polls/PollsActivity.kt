/*
 * Shows a paged list of member polls and lets a vote be cast. PollListTask fetches each page in
 * the background, sending two server-side offsets: one for polls not yet voted on and one for
 * polls already voted on. Back on the main thread it parses the page, stores the next offsets,
 * flags header changes and the top vote count per poll, then replaces or appends the adapter's
 * list depending on loadedOnce. The endless scroll listener asks for more pages, and
 * pull-to-refresh cancels the running task and resets the paging state before reloading. VoteTask
 * posts a vote and reports the outcome with toasts.
 */
package com.cymevo.acr.features.polls

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.cymevo.R
import com.cymevo.ViewIds
import com.cymevo.acr.common.activity.ActivityCallback
import com.cymevo.acr.common.activity.BaseActivity
import com.cymevo.acr.common.listener.EndlessScrollListener
import com.cymevo.customviews.widgets.HexLoader
import com.cymevo.customviews.widgets.animationutil.LoadingPage
import com.cymevo.exception.NoNetworkConnException
import com.cymevo.exception.NotAuthorizedException
import com.cymevo.exception.ServerSystemException
import com.cymevo.network.ApiRequest
import com.cymevo.popup.AlertPopup
import com.cymevo.util.ToastUtils
import com.facebook.FacebookSdk
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser

import org.json.JSONException

class PollsActivity : BaseActivity(), ActivityCallback {
    fun setRefreshing(isRefreshing: Boolean) {
    }

    @BindView(R.id.no_item)
    lateinit var layoutNoPolls: LinearLayout

    /**
     * Handed to the adapter once in setupViews; afterwards the adapter's contents change through
     * setPolls and addPolls.
     */
    private var pollList = ArrayList<Poll>()
    /**
     * Holds the most recent task so pull-to-refresh can cancel it; loadPollList replaces it
     * without cancelling the previous one.
     */
    private var pollListTask: PollListTask? = null
    lateinit var pollsAdapter: PollsAdapter
    private lateinit var scrollListener: EndlessScrollListener
    private lateinit var layoutManager: LinearLayoutManager

    @BindView(R.id.no_records_view)
    lateinit var noRecView: TextView

    /**
     * Both offsets are sent with every request and then overwritten by the server's
     * offset_details; scroll loading stops only when both are -1.
     */
    var alreadyVotedOffset = 0
    var yetToVoteOffset = 0

    /**
     * Read by onBackPressed; the confirmation dialog's buttons set it.
     */
    var finishOnBack = true
    /**
     * Header of the last poll processed, carried across pages so a page boundary does not repeat a
     * header. Example, starting from "yet_to_vote": polls headed yet_to_vote, yet_to_vote,
     * already_voted get isHeaderChanged false, false, true.
     */
    var lastPollHeader = "already_voted"
    /**
     * False until the first page with data is applied; it decides between setPolls and addPolls,
     * whether an empty result shows the no-polls layout, and whether scrolling may load more.
     */
    var loadedOnce = false

    @BindView(R.id.backBtnText)
    lateinit var backBtnText: TextView
    /**
     * With finishOnBack false the activity stays open until the dialog's positive button finishes
     * it.
     */
    override fun onBackPressed() {
        if (finishOnBack) {
            super.onBackPressed()
        } else {
            showUnsavedDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acr_activity_polls)
        ButterKnife.bind(this)
        // Set before the first load so the first poll's header is compared against it.
        lastPollHeader = "yet_to_vote"
        setupViews()
        setupBackButton()
        loadPollList(true)
    }

    fun setupBackButton() {
        val backText = findViewById<LinearLayout>(ViewIds.back_btn)
        backText.setOnClickListener { onBackPressed() }
        backBtnText.setText(R.string.back)
    }

    fun showUnsavedDialog() {
        val alertPopup: AlertPopup = object : AlertPopup(this) {
            override fun onPositiveClick() {
                finishOnBack = true
                finish()
            }

            override fun onNegativeClick() {
                finishOnBack = false
            }
        }
        alertPopup.setIcon(R.drawable.dialog_delete_confirmation)
        alertPopup.setTitle(R.string.poll_event_unsaved_popup_title)
        alertPopup.setMessage(R.string.poll_event_unsaved_popup_mess)
        alertPopup.setPositiveButton(getString(R.string.yes))
        alertPopup.setNegativeButton(getString(R.string.action_cancel))
        alertPopup.show()
    }

    /**
     * The task starts first; rfrshLyt true hides the whole swipe layout for a full load, false
     * shows the bottom loader for a further page. Every progress update from the task undoes both.
     */
    private fun loadPollList(rfrshLyt: Boolean) {
        pollListTask = PollListTask().also { it.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
        if (rfrshLyt) {
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeUpRefresh)
            swipeRefreshLayout.visibility = View.GONE
        } else {
            val hexLoader = findViewById<HexLoader>(ViewIds.hl_polls_list_bottom_loader)
            hexLoader.visibility = View.VISIBLE
        }
    }

    fun setupViews() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.title = ""
        setSupportActionBar(findViewById(ViewIds.toolbar))
        val appBarLayout = findViewById<AppBarLayout>(ViewIds.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val tv = findViewById<TextView>(ViewIds.toolbarTitle)
                // verticalOffset runs from 0 to -totalScrollRange, so with a range of 200 an
                // offset of -50 gives 1 - 0.5 = 0.5 alpha, and the title reaches 0 at half the
                // range.
                tv.alpha = 1.0f - Math.abs(verticalOffset * 2.toFloat() / appBarLayout.totalScrollRange)
            }
        })
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val recyclerView = findViewById<RecyclerView>(ViewIds.cardRecyclerView)
        recyclerView.setLayoutManager(layoutManager)

        pollsAdapter = PollsAdapter(this, pollList)
        val recView = findViewById<RecyclerView>(ViewIds.cardRecyclerView)
        recView.setAdapter(pollsAdapter)

        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(s: Int, e: Int) {
                // Paging waits for the first successful page, and continues while either offset is
                // not -1.
                if (loadedOnce) if (yetToVoteOffset != -1 || alreadyVotedOffset != -1) loadPollList(false)
            }
        }
        val recyclerView2 = findViewById<RecyclerView>(ViewIds.cardRecyclerView)
        recyclerView2.addOnScrollListener(scrollListener)
        findViewById<SwipeRefreshLayout>(ViewIds.swipeUpRefresh).setColorSchemeResources(R.color.orange_600)
        findViewById<SwipeRefreshLayout>(ViewIds.swipeUpRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                setRefreshing(true)
                // Cancelling matters because onProgressUpdate drops updates from a cancelled task,
                // so a stale page cannot be applied after the reset below.
                pollListTask?.cancel(true)
                lastPollHeader = "yet_to_vote"
                yetToVoteOffset = 0
                // Both offsets become 0, and with loadedOnce false the next page replaces the list
                // instead of appending.
                alreadyVotedOffset = yetToVoteOffset
                loadedOnce = false
                loadPollList(true)
            }
        })
    }

    /**
     * Inner class so it can read the activity's offsets and views; doInBackground only reports
     * through publishProgress and returns null, leaving all UI work to onProgressUpdate.
     */
    internal inner class PollListTask : AsyncTask<String?, String?, String?>() {
        private var gson: Gson? = null
        override fun doInBackground(vararg p0: String?): String? {
            try {
                val httpPost = ApiRequest("m_get_member_poll_list")
                httpPost.addIntParam("yet_to_vote_offset", yetToVoteOffset)
                httpPost.addIntParam("already_voted_offset", alreadyVotedOffset)
                val response = httpPost.execute(applicationContext)
                val data = response.appData
                val statusCode = response.statusCode
                // Status mapping: 200 with data gives "1", 200 with empty or "null" data gives
                // "0", 500 gives "5" with the server message, 325 gives "0", and any other status
                // gives "3".
                if (statusCode == 200) {
                    if (data.isNotEmpty() && data != "null") {
                        publishProgress("1", data)
                    } else {
                        publishProgress("0")
                    }
                }
                if (statusCode == 500) {
                    publishProgress("5", response.message)
                }
                if (statusCode == 325) {
                    publishProgress("0")
                }
                if (statusCode != 200 && statusCode != 500 && statusCode != 325) {
                    publishProgress("3")
                }
            } catch (e: ServerSystemException) {
                publishProgress("3")
            } catch (e: NotAuthorizedException) {
                publishProgress("4")
            } catch (e: NoNetworkConnException) {
                publishProgress("3")
            } catch (e: Exception) {
                e.printStackTrace()
                publishProgress("3")
            }
            return null
        }

        override fun onProgressUpdate(vararg progress: String?) {
            super.onProgressUpdate(*progress)
            // Drops updates from a task cancelled by pull-to-refresh.
            if (isCancelled) return
            // Progress codes: 1 carries data, 0 means no polls, 3, 4 and 5 are errors, and 4 also
            // shows a message. Codes 3 and 5 match no branch below, so they only reset the loaders.
            val callbackId = progress[0]?.toInt()
            // Runs for every code, so loaders are cleared even for errors.
            val loadingPage = findViewById<LoadingPage>(ViewIds.loader_view)
            loadingPage.hide()
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeUpRefresh)
            swipeRefreshLayout.visibility = View.VISIBLE
            val hexLoader = findViewById<HexLoader>(ViewIds.hl_polls_list_bottom_loader)
            hexLoader.visibility = View.GONE
            when (callbackId) {
                0 -> {
                    // After the first page, an empty result leaves the loaded polls in place and
                    // only stops the refresh spinner.
                    if (!loadedOnce) {
                        layoutNoPolls.visibility = View.VISIBLE
                        pollsAdapter.setPolls(ArrayList<Poll>())
                    }
                    val sr = findViewById<SwipeRefreshLayout>(ViewIds.swipeUpRefresh)
                    sr.isRefreshing = false
                }
                4 -> Toast.makeText(this@PollsActivity, R.string.notAuthorizedError, Toast.LENGTH_SHORT).show()
                1 -> try {
                    val jsonData = JsonParser().parse(progress[1])
                    val pollObj = jsonData.asJsonObject
                    val pollListObj = pollObj.getAsJsonArray("poll_list")
                    val offsetObj = pollObj.getAsJsonObject("offset_details")
                    // The offsets are taken before the list is parsed, so the next scroll request
                    // uses the server's new positions.
                    yetToVoteOffset = offsetObj["yet_to_vote_offset"].asInt
                    alreadyVotedOffset = offsetObj["already_voted_offset"].asInt
                    val tmpList = ArrayList<Poll>()

                    // Visibility follows the size of this page alone.
                    if (pollListObj.size() > 0) {
                        layoutNoPolls.visibility = View.GONE
                    } else {
                        layoutNoPolls.visibility = View.VISIBLE
                    }

                    for (i in 0 until pollListObj.size()) 
                    {
                        gson = Gson()
                        val poll = gson!!.fromJson(pollListObj[i], Poll::class.java)
                        // A status of "1" in any letter case marks the poll as voted; any other
                        // value marks it not voted.
                        if (poll.status.equals("1", ignoreCase = true)) poll.setVoted(true) else poll.setVoted(false)
                        if (!lastPollHeader.equals(poll.pollHeader, ignoreCase = true)) {
                            poll.isHeaderChanged = true
                            lastPollHeader = poll.pollHeader
                        } else {
                            poll.isHeaderChanged = false
                        }
                        // keep the highest vote count among the options
                        for (j in 0 until poll.options.size) {
                            // Example: option votes 3, 7, 5 with maxVotes starting at 0 leave
                            // maxVotes at 7; the result depends on the value Gson parsed into
                            // maxVotes.
                            if (poll.maxVotes < poll.options[j].votes) {
                                poll.maxVotes = poll.options[j].votes
                            }
                            val pollOptions = poll.options[j]
                            pollOptions.votes
                        }
                        tmpList.add(poll)
                    }
                    // The first page replaces the adapter's list and sets loadedOnce; later pages
                    // are appended, then the whole list is redrawn.
                    if (!loadedOnce) {
                        pollsAdapter.setPolls(tmpList)
                        loadedOnce = true
                    } else {
                        pollsAdapter.addPolls(tmpList)
                    }
                    pollsAdapter.notifyDataSetChanged()
                    val sr = findViewById<SwipeRefreshLayout>(ViewIds.swipeUpRefresh)
                    sr.isRefreshing = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The context must be an Activity, since the error branch casts it to finish it. The selected
     * options arrive as a JsonArray and are sent as its JSON text.
     */
    internal class VoteTask(private val context: Context, pollId: String, option: JsonArray, ruId: String, allowMultipleVote: String) : AsyncTask<String?, String?, String?>() {
        private var pollId = ""
        private var optionId = ""
        private var allowMultipleVote = "0"
        private var ruId = ""
        private var errorMessage: String? = null
        override fun onPreExecute() {}
        override fun doInBackground(vararg p0: String?): String? {
            try {
                val httpPost = ApiRequest("m_cast_vote")
                httpPost.addParam("poll_id", pollId)
                httpPost.addParam("poll_option_id", optionId)
                httpPost.addParam("allow_multiple_choice", allowMultipleVote)
                httpPost.addParam("ru_id", ruId)
                // The request uses the application context from FacebookSdk, not the context
                // passed in.
                val response = httpPost.execute(FacebookSdk.getApplicationContext())
                val statusCode = response.statusCode
                // 500 and 326 both report "3" with the server message, 200 reports "2"; any other
                // status publishes nothing and no message is shown.
                if (statusCode == 500) {
                    publishProgress("3", response.message)
                }
                if (statusCode == 326) {
                    publishProgress("3", response.message)
                }
                if (statusCode == 200) {
                    publishProgress("2", response.message)
                }
            } catch (e: ServerSystemException) {
                // errorMessage is read only for code "4"; code "3" shows the exception message
                // passed as the second progress value.
                errorMessage = context.getString(R.string.systemErrorMessage)
                publishProgress("3", e.message)
            } catch (e: NotAuthorizedException) {
                errorMessage = context.getString(R.string.notAuthorizedError)
                publishProgress("4", e.message)
            } catch (e: NoNetworkConnException) {
                errorMessage = context.getString(R.string.noNetworkConnection)
                publishProgress("3", e.message)
            }
            return null
        }

        override fun onProgressUpdate(vararg progress: String?) {
            super.onProgressUpdate(*progress)
            val callbackId = progress[0]?.toInt()
            when (callbackId) {
                3 -> {
                    // The message is rendered as HTML before the activity is closed.
                    Toast.makeText(context, Html.fromHtml(progress[1]), Toast.LENGTH_SHORT).show()
                    (context as Activity).finish()
                }
                4 -> Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                2 -> ToastUtils.show(context, context.getString(R.string.success_vote_msg))
            }
        }

        /**
         * Runs after the property initializers, so these constructor values replace the defaults;
         * for example an option array of "12" and "15" is stored as the text ["12","15"].
         */
        init {
            this.pollId = pollId
            optionId = option.toString()
            this.ruId = ruId
            this.allowMultipleVote = allowMultipleVote
        }
    }
}
