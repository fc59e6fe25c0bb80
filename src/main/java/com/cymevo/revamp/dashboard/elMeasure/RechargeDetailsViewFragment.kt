/*
 * Shows the details of one prepaid meter recharge in a bottom sheet, using the string values that
 * newInstance packs into the arguments Bundle. onCreateView inflates the binding, and then
 * onViewCreated calls setUpUI, which reads each argument and fills the views. The recharge status
 * decides the icon, the text colour and whether the token row is shown. The copy button puts the
 * shown token text on the clipboard. setUpUI depends on onCreateView having run first, because the
 * binding getter force-unwraps _binding.
 */
package com.cymevo.revamp.dashboard.elMeasure

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.PrepaidMeterRechargeDetailsBinding
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.text.ParseException

class RechargeDetailsViewFragment : BottomSheetDialogFragment() {
    private var _binding: PrepaidMeterRechargeDetailsBinding? = null
    /**
     * Throws NullPointerException if it is read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called here rather
        // than in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()
    }

    private fun setUpUI() {
        // Copies the current text of tokenValue, which is the rendered tokenNoFull, not the raw
        // "token" argument. If tokenTitle is missing, nothing is copied.
        binding.copybtn.setOnClickListener {
            arguments?.getString("tokenTitle")?.let { it1 ->
                copyToClipboard(
                    requireContext(), it1, binding.tokenValue.text
                )
            }
        }
        try {
            // The avatar shows the first letter of the formatted month, for example "2023-03-15"
            // becomes "March 2023" and then "M".
            val generator = TextColorGenerator.MATERIAL
            val color = generator.getColor(
                arguments?.getString(
                    "rechargeDate"
                )
            )
            val drawable = CircularTextDrawable.builder().round()
                .build(
                    ACHelper.getFormatedDate(
                        arguments?.getString("rechargeDate"),
                        "yyyy-MM-dd",
                        "MMMM yyyy"
                    ).substring(0, 1), color
                )
            binding.userProfile.setImageDrawable(drawable)
        } catch (e: ParseException) {
            // If the date does not parse, the avatar image is left as it was.
            e.printStackTrace()
        }

        try {
            binding.rechargeMonth.text = ACHelper.getFormatedDate(
                arguments?.getString(
                    "rechargeDate"
                ), "yyyy-MM-dd", "MMMM yyyy"
            )
        } catch (e: ParseException) {
            // Falls back to the raw date string so the heading is never left blank after a parse
            // failure.
            binding.rechargeMonth.text = arguments?.getString("rechargeDate")
            e.printStackTrace()
        }
        try {
            // Date and time are formatted separately from the same input. In an English locale,
            // "2023-03-15 14:05:00" becomes "15 Mar, 2023 at 02:05 PM".
            binding.rechargeDate.text = ACHelper.getFormatedDate(
                arguments?.getString(
                    "rechargeDate"
                ), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy"
            ) + " at " + ACHelper.getFormatedDate(
                arguments?.getString(
                    "rechargeDate"
                ), "yyyy-MM-dd HH:mm:ss", "hh:mm a"
            )
        } catch (e: ParseException) {
            binding.rechargeDate.setText(arguments?.getString("rechargeDate"))
            e.printStackTrace()
        }
        binding.unitNo.setText(arguments?.getString("unit"))
        binding.rechargeBy.setText(arguments?.getString("rechargeBy"))
        binding.status.setText(arguments?.getString("status"))
        // Status matching is exact and case-sensitive. "Failed" and "Pending" hide the token, and
        // any other value, including null, takes the success branch.
        if (arguments?.getString("status") == "Failed") {
            binding.tokenLayout.visibility = View.GONE
            binding.statusImg.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_r_cancelled_filled

                )
            )
            binding.status.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.red_color_error
                )
            )

        } else if (arguments?.getString("status") == "Pending") {
            binding.tokenLayout.visibility = View.GONE
            binding.statusImg.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_r_pending_img
                )
            )
            binding.status.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.cancelled_color
                )
            )

        } else {
            // The emptiness check uses "token", but the text shown is "tokenNoFull". A showToken
            // of 0 also hides the row.
            if (arguments?.getString("token").isNullOrEmpty()) {
                binding.tokenLayout.visibility = View.GONE
            } else if (arguments?.getInt("showToken") != 0) {
                binding.tokenIdLabel.text = arguments?.getString("tokenTitle")
                binding.tokenLayout.visibility = View.VISIBLE
                // Uses the two-argument fromHtml on API 24 and above and the older overload below
                // it. Either way, markup such as <br/> is turned into line breaks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.tokenValue.text = Html.fromHtml(
                        arguments?.getString("tokenNoFull"), Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    binding.tokenValue.text = Html.fromHtml(arguments?.getString("tokenNoFull"))
                }
            } else {
                binding.tokenLayout.visibility = View.GONE
            }
            binding.statusImg.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.success_ic
                )
            )
            binding.status.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.succes_color
                )
            )

        }
        // amount must be a decimal string such as "250.5". A null amount passes null to
        // formatAmount, and a non-numeric string throws NumberFormatException, which is not caught
        // here.
        binding.amount.text = String.format(
            "%s %s", ACHelper.getSymbol(requireContext()), ACHelper.formatAmount(
                arguments?.getString("amount")?.toDouble()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog fragment adds the returned view itself.
        _binding = PrepaidMeterRechargeDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun copyToClipboard(context: Context, label: String, sequence: CharSequence) {
        // Strip the display separators before copying the token
        val text = sequence.toString().replace(" - ", "").replace("<br/>", "").replace("\n", "")
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The cleaned text, for example "1234 - 5678\n9012" becoming "123456789012", is stored as
        // plain text under the fixed clip label "label". tokenTitle appears only in the toast.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(
            requireContext(), "$label Copied!", Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        /**
         * Stores every value in the arguments Bundle so the framework can restore them when it
         * recreates the fragment. The keys here must match the ones setUpUI reads.
         */
        @JvmStatic
        fun newInstance(
            showToken: Int,
            tokenTitle: String,
            token: String,
            unit: String,
            rechargeBy: String,
            status: String,
            amount: String,
            rechargeDate: String,
            tokenNoFull: String
        ): RechargeDetailsViewFragment {
            val args = Bundle()
            args.apply {
                putString("token", token)
                putString("unit", unit)
                putString("rechargeBy", rechargeBy)
                putString("status", status)
                putString("amount", amount)
                // Any nonzero value lets a successful recharge with a non-empty token show the
                // token row.
                putInt("showToken", showToken)
                putString("tokenTitle", tokenTitle)
                putString("rechargeDate", rechargeDate)
                putString("tokenNoFull", tokenNoFull)
            }
            val fragment = RechargeDetailsViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
