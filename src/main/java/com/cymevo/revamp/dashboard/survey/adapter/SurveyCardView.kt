/*
 * Renders one survey card in a feed and runs the flow of answering it one question per page.
 * bindData fills the header, intro text and deadline from a SurveyModel, then attaches a
 * QuestionSliderAdapter to a ViewPager2 that cannot be swiped, so only the Next and Previous
 * buttons change pages. The adapter's callbacks write the current page's picks into
 * answerArrayList. Next posts that list through getAnswer, keyed by currentPosition, and the last
 * page adds a confirm dialog and a final submitSurvey call. checkExpiredOrStatus decides whether
 * the card is read-only, and checkMandatoryQuestion enables or disables Next from that flag and
 * the current answers.
 */
package com.cymevo.revamp.dashboard.survey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.dashboard.fragments.adapters.FeedsAdapter
import com.cymevo.revamp.dashboard.survey.models.OnItemSelected
import com.cymevo.revamp.dashboard.survey.models.SurveyModel
import com.cymevo.revamp.dashboard.survey.models.SurveyQuestionModel
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.cymevo.util.ACHelper
import com.bumptech.glide.Glide
import com.devs.readmoreoption.ReadMoreOption
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Card view that inflates its own layout in init, so every view field is ready before bindData is
 * called.
 */
class SurveyCardView(context: Context) : LinearLayout(context) {

    private lateinit var surveyQuestion: TextView
    private lateinit var title: TextView
    private lateinit var userImageView: ImageView
    private lateinit var nextIcon: ImageView
    private lateinit var userName: TextView
    private lateinit var feedTag: TextView
    private lateinit var viewpager: ViewPager2
    private lateinit var nextButton: TextView
    private lateinit var nextBtnLayout: RelativeLayout
    private lateinit var prevButton: RelativeLayout
    private lateinit var questionCount: TextView
    private lateinit var groupName: TextView
    private lateinit var postedTime: TextView
    private lateinit var groupLayout: LinearLayout
    private lateinit var visibleTo: TextView
    private lateinit var pendingSurveyLayout: LinearLayout
    private lateinit var mandatoryQuestLabel: TextView
    private lateinit var pendingSurveyLabelTxt: TextView

    private lateinit var expiryTime: TextView
    /**
     * Answers for the question on screen only: option ids for choice questions, or a single text
     * entry. It is rebuilt on each page change, and reassigned rather than cleared in place.
     */
    var answerArrayList = JSONArray()
    /**
     * Survey currently bound. Text answers and a successful submission write back into it, so the
     * model keeps state across rebinds.
     */
    private var feedsModelData: SurveyModel? = null
    private var readMoreOption: ReadMoreOption? = null
    private lateinit var questionSliderAdapter: QuestionSliderAdapter
    /**
     * Zero-based question index that getAnswer and checkMandatoryQuestion read; every page change
     * updates it to match viewpager.currentItem.
     */
    private var currentPosition = 0
    /**
     * Feed adapter passed in by bindData; submitSurvey notifies it so the card is drawn again in
     * its submitted state.
     */
    private var feedsAdapter: FeedsAdapter? = null
    private lateinit var progress: ProgressBar
    /**
     * Kept so the next bindData can unregister it; without this, each rebind would add another
     * listener to the same pager.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.r_single_survey_row, this)
        surveyQuestion = itemView.findViewById(R.id.post_description)
        // Header views are looked up inside the post_name child view rather than the whole row.
        title = itemView.findViewById<View>(R.id.post_name).findViewById(R.id.title)
        userImageView = itemView.findViewById<View>(R.id.post_name).findViewById(R.id.user_profile_image)
        nextIcon = itemView.findViewById(R.id.next_icon)
        userName = itemView.findViewById<View>(R.id.post_name).findViewById(R.id.user_name)
        feedTag = itemView.findViewById<View>(R.id.post_name).findViewById(R.id.feed_tag)
        groupName = itemView.findViewById<View>(R.id.post_name).findViewById(R.id.group_name)
        postedTime = itemView.findViewById<View>(R.id.post_name).findViewById(R.id.posted_time)
        groupLayout = itemView.findViewById<View>(R.id.post_name).findViewById(R.id.groupLayout)
        pendingSurveyLayout = itemView.findViewById(R.id.pending_survey_layout)
        visibleTo = itemView.findViewById(R.id.survey_college_desc)
        questionCount = itemView.findViewById(R.id.question_count)
        expiryTime = itemView.findViewById(R.id.survey_expiry)
        viewpager = itemView.findViewById(R.id.questionViewpager)
        nextButton = itemView.findViewById(R.id.nextButton)
        prevButton = itemView.findViewById(R.id.prev_button)
        nextBtnLayout = itemView.findViewById(R.id.next_btn_layout)
        val actionLayout: RelativeLayout = itemView.findViewById(R.id.action_btns_layout)
        mandatoryQuestLabel = itemView.findViewById(R.id.mandatory_label)
        pendingSurveyLabelTxt = itemView.findViewById(R.id.pending_survey_label)
        progress = itemView.findViewById(R.id.progress)
        // Collapses a long intro behind "Show more"/"Show less" links in a grey label colour; it
        // is built once and reused on each bind.
        val n_readMoreOption = ReadMoreOption.Builder(context)
            .moreLabel("Show more")
            .lessLabel("Show less")
            .lessLabelColor(context.resources.getColor(R.color.color_7575))
            .moreLabelColor(context.resources.getColor(R.color.color_7575))
        readMoreOption = n_readMoreOption.build()
    }

    @SuppressLint("SetTextI18n")
    fun bindData(surveyModel: SurveyModel, position1: Int, context: Context, feedsAdapter: FeedsAdapter) {
        this.feedsModelData = surveyModel
        this.feedsAdapter = feedsAdapter
        // Reset so answers and the page index from an earlier binding don't carry over into this
        // survey.
        answerArrayList = JSONArray()
        currentPosition = 0
        feedTag.text = "Survey"

        feedTag.visibility = View.VISIBLE
        userName.text = feedsModelData?.createdByName
        if (!feedsModelData?.profileImage.isNullOrEmpty()) {
            val requestOptions =
                Glide.with(context).asBitmap().circleCrop().error(R.drawable.profile)
            requestOptions.load(feedsModelData?.profileImage).into(userImageView)
        } else {
            val firstChar = userName.text.toString().substring(0, 1).uppercase(Locale.getDefault())
            val rectangleDrawable = CircularTextDrawable.builder().beginConfig().bold()
                .fontSize(32).endConfig().buildRound(
                    firstChar,
                    TextColorGenerator.MATERIAL.getColor(position1)
                )
            userImageView.setImageDrawable(rectangleDrawable)
        }
        if (!surveyModel.surveyCollege.isNullOrEmpty()) {
            groupName.text = feedsModelData?.surveyCollege
            groupLayout.visibility = View.VISIBLE
        } else {
            groupLayout.visibility = View.GONE
        }
        // createdOn must match the pattern "yyyy-MM-dd hh:mm:ss a" for the relative-time text to
        // be built from it.
        postedTime.text =
            ACHelper().parsegetRelativeTime(
                feedsModelData?.createdOn,
                context,
                "yyyy-MM-dd hh:mm:ss a"
            )

        title.text = Html.fromHtml(feedsModelData?.surveyTitle)

        try {
            // On API 24 and up the intro HTML is flattened to a plain String in compact mode.
            // Older devices pass the Spanned from the legacy call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                readMoreOption?.addReadMoreTo(
                    surveyQuestion,
                    Html.fromHtml(feedsModelData?.surveyIntro, Html.FROM_HTML_MODE_COMPACT)
                        .toString()
                )
            } else {
                readMoreOption?.addReadMoreTo(
                    surveyQuestion,
                    Html.fromHtml(feedsModelData?.surveyIntro)
                )
            }
        } catch (e: Exception) {
            surveyQuestion.text = Html.fromHtml(feedsModelData?.surveyIntro)
            e.printStackTrace()
        }
        visibleTo.text = "Visible to ${feedsModelData?.surveyCollege}"

        // Status "CL" (any case) wins. Otherwise the end date, read as dd/MM/yyyy, chooses past
        // wording ("closed on") when compareWithTodayDate returns true and future wording
        // ("closing on") when it returns false.
        if (feedsModelData?.surveyStatus.equals("CL", true)) {
            expiryTime.text = "Survey closed"
        } else {
            if (HelperClass.compareWithTodayDate(feedsModelData?.surveyToDate, "dd/MM/yyyy")) {
                expiryTime.text =
                    "Survey closed on ${HelperClass.checkTodayOrTomorrowDate(feedsModelData?.surveyToDate)}"
            } else {
                expiryTime.text =
                    "Survey closing on ${HelperClass.checkTodayOrTomorrowDate(feedsModelData?.surveyToDate)}"
            }
        }

        questionCount.text = "1/${feedsModelData?.surveyQuestions?.size}"
        prevButton.visibility = View.GONE
        // Read-only surveys reach the adapter as flag 1, and open surveys as 0.
        val isCloseOrExpired = checkExpiredOrStatus()
        questionSliderAdapter = QuestionSliderAdapter(
            context,
            feedsModelData?.surveyStatus,
            if (isCloseOrExpired) 1 else 0,
            feedsModelData?.surveyQuestions,
            object : OnItemSelected {
                // Each selected option id is appended, and Next is re-evaluated so a mandatory
                // question unlocks as soon as it has an answer.
                override fun onItemSelected(optionId: String?) {
                    answerArrayList.put(optionId)
                    checkMandatoryQuestion()
                }

                override fun onItemDeselected(optionId: String?) {
                    // An empty list while deselecting means the page was restored rather than
                    // picked in this session, so saved selections are first reloaded from the
                    // model.
                    if (answerArrayList.length() <= 0) {
                        answerArrayList =
                            getAnswerForQuestion(
                                feedsModelData?.surveyQuestions as MutableList<SurveyQuestionModel>,
                                viewpager.currentItem
                            )
                    }
                    // Drops the entries equal to the deselected id (case-insensitive). If that
                    // leaves the list empty on a mandatory question, Next is disabled.
                    if (answerArrayList.length() > 0) {
                        for (i in 0 until answerArrayList.length()) {
                            if (answerArrayList.optString(i).equals(optionId, true)) {
                                answerArrayList.remove(i)
                            }
                        }
                        checkMandatoryQuestion()
                    }
                }

                override fun onTextBasedAnswer(answer: String?, position: Int) {
                    // A text answer replaces everything for the page. It is also stored on the
                    // question model so getAnswerForQuestion can restore it when the user pages
                    // back. An empty text leaves the list empty.
                    if (answerArrayList.length() > 0) {
                        answerArrayList = JSONArray()
                    }
                    if (!answer.isNullOrEmpty()) {
                        val mQues: SurveyQuestionModel? =
                            feedsModelData?.surveyQuestions?.get(position)
                        mQues?.surveyAnswers = listOf(answer)
                        answerArrayList.put(answer)
                    }
                    checkMandatoryQuestion()

                }
            })
        viewpager.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swiping is off because each forward move must go through the Next handler, which posts
        // the answer and updates button state.
        viewpager.isUserInputEnabled = false
        viewpager.adapter = questionSliderAdapter
        val s_status = feedsModelData?.surveyRespondStatus
        // The resume banner appears only for an unsubmitted survey (status 0) marked pending "Yes"
        // with at least one answer. For example, 5 questions with 2 answered reads "3/5 Questions
        // Still Pending".
        if (s_status == 0) {
            if (feedsModelData?.isSurveyPending.equals("Yes")) {
                if (feedsModelData?.surveyTotalQueAnswered.toString().toInt() > 0) {
                    pendingSurveyLayout.visibility = View.VISIBLE
                    pendingSurveyLabelTxt.text =
                        "Survey Pending - ${feedsModelData?.surveyQuestions?.size?.minus(feedsModelData?.surveyTotalQueAnswered.toString().toInt())}/${feedsModelData?.surveyQuestions?.size} Questions Still Pending"
                    // resumeQueNumber is one-based. A value of 3 with 5 questions opens page index
                    // 2 and shows Previous. Values of 1 or less, or beyond the question count,
                    // keep page 0.
                    if (feedsModelData?.resumeQueNumber!!.toInt() > 1) {
                        if (feedsModelData?.surveyQuestions?.size!! > feedsModelData?.resumeQueNumber!!.toInt() - 1) {
                            viewpager.currentItem = feedsModelData?.resumeQueNumber!!.toInt() - 1
                            currentPosition = viewpager.currentItem
                            prevButton.visibility = View.VISIBLE
                        }
                    }
                } else {
                    pendingSurveyLayout.visibility = View.GONE
                }
            } else {
                pendingSurveyLayout.visibility = View.GONE

            }
        } else {
            pendingSurveyLayout.visibility = View.GONE
        }
        questionSliderAdapter.notifyDataSetChanged()
        pageChangeCallback?.let { viewpager.unregisterOnPageChangeCallback(it) }
        // surveyQuestions is asserted non-null here, so a model without a question list throws at
        // this point.
        if (feedsModelData?.surveyQuestions?.size!! > 1) {
            nextButton.text = "Next Question"
            nextIcon.visibility = View.VISIBLE
            // Keeps the "n/total" counter and currentPosition in step with the page shown, e.g.
            // page index 2 of 5 shows "3/5".
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    questionCount.text = "1/${feedsModelData?.surveyQuestions?.size}"
                    questionCount.text = "${position + 1}/${feedsModelData?.surveyQuestions?.size}"
                    currentPosition = viewpager.currentItem

                }
            }
            viewpager.registerOnPageChangeCallback(pageChangeCallback!!)
        } else {
            questionCount.text = "1/1"
            setLastQuestionText()
        }
        // Sets the initial enabled state of Next for the page opened, including a resumed page.
        checkMandatoryQuestion()
        nextBtnLayout.setOnClickListener {
            val nextItem = viewpager.currentItem + 1
            // LastQuestion is true when a further page exists, so the negated branch below handles
            // the final question.
            val LastQuestion = nextItem < feedsModelData?.surveyQuestions!!.size
            if (!LastQuestion) { //last question
                // Final page: the answer is first posted as a "next" step. Only after the server
                // accepts it does the user get the submit confirmation.
                if (!checkExpiredOrStatus()) {

                    var params = HashMap<String, JSONObject>()
                    // The payload is built before the list is reassigned; reassigning leaves the
                    // array already placed in the payload untouched.
                    params["survey_answers"] = getAnswer(false)
                    val lastAnswers = answerArrayList
                    answerArrayList = JSONArray()
                    progress.visibility = View.VISIBLE
                    APIClient.getInstance().apiServices.answerSurveyQuestion(params)
                        .enqueue(object : Callback<ApiResponse<*>> {
                            override fun onResponse(
                                call: Call<ApiResponse<*>>,
                                response: Response<ApiResponse<*>>,
                            ) {
                                progress.visibility = View.GONE
                                // Restored on success and on failure, so the confirm payload
                                // below, or a retry, still carries the last page's answers.
                                answerArrayList = lastAnswers
                                if (response.isSuccessful) {
                                    if (response.body()?.m_system_status_code == 200) {
                                        if (response.body()?.m_app_response?.m_app_status_code == 200) {
                                            val title = "Submit Survey?"
                                            val message =
                                                context.getString(R.string.confirm_submit_survey)
                                            HelperClass.showConfirmWithAction(
                                                true,
                                                false,
                                                context,
                                                title,
                                                message,
                                                "Submit",
                                                "Cancel",
                                                object : OnSuccess {
                                                    // After confirmation, the same answers are sent
                                                    // again with answer_type "confirm" through
                                                    // submitSurvey.
                                                    override fun onSuccess() {
                                                        val params = HashMap<String, JSONObject>()
                                                        params["survey_answers"] = getAnswer(true)
                                                        answerArrayList = JSONArray()
                                                        submitSurvey(params)
                                                    }
                                                }
                                            )
                                        } else {
                                            Toast.makeText(
                                                context,
                                                Html.fromHtml(
                                                    response.body()?.m_app_response?.m_app_status_msg,
                                                    Html.FROM_HTML_MODE_LEGACY,
                                                ),
                                                Toast.LENGTH_SHORT,
                                            ).show()
                                        }
                                    }
                                }
                            }

                            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                                progress.visibility = View.GONE
                                answerArrayList = lastAnswers
                                if (t is NoConnectivityException) {
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.noNetworkConnection),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.systemErrorMessage),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        })

                }

            } else { //fetch answer from current page
                // Middle pages: an open survey posts the current answer without waiting for the
                // result and moves on at once. A server or network error only shows a toast.
                if (!checkExpiredOrStatus()) {
                    // A survey already marked responded (status 1) skips the post but still pages
                    // forward.
                    if (feedsModelData?.surveyRespondStatus != 1) {
                        var params = HashMap<String, JSONObject>()
                        params["survey_answers"] = getAnswer(false)
                        answerArrayList = JSONArray()
                        APIClient.getInstance().apiServices.answerSurveyQuestion(params)
                            .enqueue(object : Callback<ApiResponse<*>> {
                                override fun onResponse(
                                    call: Call<ApiResponse<*>>,
                                    response: Response<ApiResponse<*>>,
                                ) {
                                    if (response.isSuccessful) {
                                        if (response.body()?.m_system_status_code == 200) {
                                            if (response.body()?.m_app_response?.m_app_status_code == 200) {
                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    Html.fromHtml(
                                                        response.body()?.m_app_response?.m_app_status_msg,
                                                        Html.FROM_HTML_MODE_LEGACY,
                                                    ),
                                                    Toast.LENGTH_SHORT,
                                                ).show()
                                            }
                                        }
                                    }
                                }

                                override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                                    if (t is NoConnectivityException) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.noNetworkConnection),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.systemErrorMessage),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            })
                    }
                    scrollNextThePager()
                    // Reloads any saved answers for the new page from the model, so Next starts
                    // correctly enabled on a page answered earlier.
                    answerArrayList =
                        getAnswerForQuestion(
                            feedsModelData?.surveyQuestions as MutableList<SurveyQuestionModel>,
                            viewpager.currentItem
                        )
                    checkMandatoryQuestion()
                } else {
                    // Read-only survey: nothing is posted. checkMandatoryQuestion takes its
                    // read-only path and returns true, so the pager advances.
                    if (checkMandatoryQuestion()) {
                        scrollNextThePager()
                        checkMandatoryQuestion()
                    }
                }
                progress.visibility = View.GONE
            }
        }
        // Steps back one page without posting anything. It hides Previous on page 0, restores the
        // Next label, and reloads the saved answers for that page.
        prevButton.setOnClickListener {
            if (viewpager.currentItem + 1 > 0) {
                viewpager.currentItem = viewpager.currentItem - 1
                currentPosition = viewpager.currentItem
                nextButton.text = "Next Question"
                nextIcon.visibility = View.VISIBLE
            }
            if (viewpager.currentItem == 0) {
                prevButton.visibility = View.GONE
            }
            answerArrayList = JSONArray()
            answerArrayList =
                getAnswerForQuestion(
                    feedsModelData?.surveyQuestions as MutableList<SurveyQuestionModel>,
                    viewpager.currentItem
                )
            checkMandatoryQuestion()
        }
        val nameLayout = findViewById<LinearLayout>(R.id.name_layout)
        // Tapping the creator's name opens their profile, passing posted_by_user_id as "user_id".
        nameLayout.setOnClickListener {
            val intent = Intent(context, OtherMemberProfileActivity::class.java)
            context.startActivity(intent.putExtra("user_id", feedsModelData?.posted_by_user_id))
        }
    }

    /**
     * Sends the final "confirm" payload. On success it marks the model as responded and not
     * pending, then refreshes the feed, so checkExpiredOrStatus turns true on the next bind and
     * the card becomes read-only. Every other outcome only shows a toast.
     */
    internal fun submitSurvey(params: HashMap<String, JSONObject>) {
        APIClient.getInstance().apiServices.answerSurveyQuestion(params).enqueue(object :
            Callback<ApiResponse<*>> {
            override fun onResponse(
                call: Call<ApiResponse<*>>,
                response: Response<ApiResponse<*>>,
            ) {
                if (response.isSuccessful) {
                    if (response.body()?.m_system_status_code == 200) {
                        if (response.body()?.m_app_response?.m_app_status_code == 200) {
                            Toast.makeText(
                                context,
                                "Your response has been recorded successfully",
                                Toast.LENGTH_SHORT
                            ).show()
                            feedsModelData?.surveyRespondStatus = 1
                            feedsModelData?.isSurveyPending = "No"
                            feedsAdapter?.notifyDataSetChanged()
                        } else {
                            Toast.makeText(
                                context,
                                Html.fromHtml(
                                    response.body()?.m_app_response?.m_app_status_msg,
                                    Html.FROM_HTML_MODE_LEGACY
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                if (t is NoConnectivityException) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.noNetworkConnection),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.systemErrorMessage),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Builds the answer object for the question at currentPosition from answerArrayList as it is
     * at call time. True gives answer_type "confirm" and false gives "next". Callers place the
     * result under "survey_answers" in their map, so the key appears at two levels of the request.
     */
    internal fun getAnswer(isLastQuestion: Boolean): JSONObject {
        val params = JSONObject()
        val mParams = JSONObject()
        if (isLastQuestion) {
            mParams.put("answer_type", "confirm")
        } else {
            mParams.put("answer_type", "next")
        }

        // currentPosition must be a valid index into surveyQuestions. If the list is null,
        // question_id and que_type_id are put as null.
        mParams.put("question_id", feedsModelData?.surveyQuestions?.get(currentPosition)?.queId)
        mParams.put("survey_id", feedsModelData?.surveyId)
        mParams.put(
            "que_type_id",
            feedsModelData?.surveyQuestions?.get(currentPosition)?.queTypeId
        )
        mParams.put("answer", answerArrayList)
        mParams.put("old_document_id", "")
        mParams.put("uploadedObjData", "")
        params.put("survey_answers", mParams)
        return params
    }

    /**
     * Advances one page and clears the answers. If the new page is the final one, it switches to
     * the last-question label; e.g. with 4 questions, moving to index 3 gives nextItem 4, which
     * equals the size.
     */
    private fun scrollNextThePager() {
        viewpager.currentItem = viewpager.currentItem + 1
        currentPosition = viewpager.currentItem
        prevButton.visibility = View.VISIBLE
        answerArrayList = JSONArray()
        val nextItem = viewpager.currentItem + 1
        if (feedsModelData?.surveyQuestions?.size == nextItem) {
            setLastQuestionText()
        } else {
            nextButton.text = "Next Question"
            nextIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Last-page button label. The closed check compares status to "CL" exactly, unlike the
     * case-insensitive checks elsewhere. The arrow icon is hidden in every case.
     */
    private fun setLastQuestionText() {
        if (HelperClass.compareWithTodayDate(feedsModelData?.surveyToDate,
                "dd/MM/yyyy") || feedsModelData?.surveyStatus == "CL"
        ) {
            nextButton.text = "Survey Closed"

        } else {
            // "Already Submitted" needs both responded status 1 and pending "No". Any other
            // combination still offers submission.
            if (feedsModelData?.surveyRespondStatus == 1 && feedsModelData?.isSurveyPending.equals(
                    "No", true
                )
            ) {
                nextButton.text = "Survey Already Submitted"
            } else {
                nextButton.text = "Submit Survey"
            }
        }
        nextIcon.visibility = View.GONE
    }

    /**
     * Returns the saved answers of one question and also resets the answerArrayList field as a
     * side effect, so callers assign the result back to it. currentPosition must be in range or
     * indexing throws.
     */
    private fun getAnswerForQuestion(
        list: List<SurveyQuestionModel>,
        currentPosition: Int,
    ): JSONArray {
        answerArrayList = JSONArray()
        val jsonArray = JSONArray()
        // Question types "1" and "4" keep a typed answer in surveyAnswers, and only the first
        // entry is returned. Every other type returns the ids of options whose isSelected is
        // "Yes".
        if (list[currentPosition].queTypeId == "1" || list[currentPosition].queTypeId == "4") {
            if (list[currentPosition].surveyAnswers.size > 0) {
                jsonArray.put(list[currentPosition].surveyAnswers[0])
            }
        } else {
            val size = list[currentPosition].surveyOptions.size
            if (size > 0) {
                for (i in 0 until size) {
                    if (list[currentPosition].surveyOptions[i].isSelected == "Yes") {
                        jsonArray.put(list[currentPosition].surveyOptions[i].optionId)
                    }
                }
            }
        }
        return jsonArray
    }

    /**
     * Sets Next to one of three styles and reports whether moving forward is allowed. Read-only
     * surveys always get the enabled blue style. A mandatory question ("Y", any case) with no
     * answers is disabled and shows the mandatory label. Anything else is enabled in the selected
     * style.
     */
    private fun checkMandatoryQuestion(): Boolean {
        if (checkExpiredOrStatus()) {
            nextBtnLayout.isEnabled = true
            nextBtnLayout.setBackgroundResource(R.drawable.r_bg_rounded_blue)
            nextButton.setTextColor(
                ContextCompat.getColor(
                    ACAndroidApplication.getContext(), R.color.blue_link_color
                )
            )
            questionCount.setTextColor(
                ContextCompat.getColor(
                    ACAndroidApplication.getContext(), R.color.blue_link_color
                )
            )
            nextIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    ACAndroidApplication.getContext(), R.color.blue_link_color
                )
            )
            mandatoryQuestLabel.visibility = View.GONE
            return true
        } else {
            if (answerArrayList.length() <= 0 && feedsModelData?.surveyQuestions?.get(currentPosition)?.isMandatory.equals(
                    "Y", true
                )
            ) {
                nextBtnLayout.setBackgroundResource(R.drawable.rounded_unselected_button)
                nextBtnLayout.isEnabled = false
                nextButton.setTextColor(
                    ContextCompat.getColor(
                        ACAndroidApplication.getContext(), R.color.white
                    )
                )
                questionCount.setTextColor(
                    ContextCompat.getColor(
                        ACAndroidApplication.getContext(), R.color.white
                    )
                )
                nextIcon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        ACAndroidApplication.getContext(), R.color.white
                    )
                )
                mandatoryQuestLabel.visibility = View.VISIBLE
                return false
            } else {
                nextBtnLayout.setBackgroundResource(R.drawable.rounded_selected_poll)
                nextBtnLayout.isEnabled = true
                nextButton.setTextColor(
                    ContextCompat.getColor(
                        ACAndroidApplication.getContext(), R.color.white
                    )
                )
                questionCount.setTextColor(
                    ContextCompat.getColor(
                        ACAndroidApplication.getContext(), R.color.white
                    )
                )
                nextIcon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        ACAndroidApplication.getContext(), R.color.white
                    )
                )
                mandatoryQuestLabel.visibility = View.GONE
                return true
            }
        }
    }

    /**
     * A survey is read-only when it has been submitted (status 1 and pending "No"), when its
     * status is "CL", or when compareWithTodayDate returns true for its dd/MM/yyyy end date. Any
     * one condition is enough.
     */
    fun checkExpiredOrStatus(): Boolean {
        if (feedsModelData?.surveyRespondStatus == 1 && feedsModelData?.isSurveyPending.equals(
                "No", true
            )
        ) {
            return true
        }
        if (feedsModelData?.surveyStatus.equals("CL", true)) {
            return true
        }
        if (HelperClass.compareWithTodayDate(feedsModelData?.surveyToDate, "dd/MM/yyyy")) {
            return true
        }
        return false
    }
}
