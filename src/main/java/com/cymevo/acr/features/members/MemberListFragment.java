/*
 * Builds the list for one unit page in code, without a layout file. The fragment arguments carry
 * the whole units array as JSON text plus the page index, and readMembers reads that unit's
 * members through MemberDataParser.parseMembers. A private adapter shows each member as three
 * lines: name, relationship and contact. Missing, out-of-range or malformed input gives an empty
 * list rather than an error.
 */
package com.cymevo.acr.features.members;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.mymember.MemberDetailsModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One unit's page of the members screen: the unit's members (name, relationship, phone and
 * e-mail) read from the "member_array" JSON at the page's "position".
 */
public class MemberListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new MembersAdapter(readMembers()));
        return list;
    }

    private List<MemberDetailsModel> readMembers() {
        // With no arguments the page shows no members.
        Bundle args = getArguments();
        if (args == null) {
            return new ArrayList<>();
        }
        try {
            JSONArray units = new JSONArray(args.getString("member_array", "[]"));
            // The index must name an existing unit. With three units, only 0 to 2 show members,
            // and any other index gives an empty list.
            int position = args.getInt("position", 0);
            if (position < 0 || position >= units.length()) {
                return new ArrayList<>();
            }
            return MemberDataParser.parseMembers(units.getJSONObject(position).optJSONArray("ru_member_details"));
        } catch (org.json.JSONException e) {
            return new ArrayList<>();
        }
    }

    private static class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberHolder> {

        private final List<MemberDetailsModel> members;

        MembersAdapter(List<MemberDetailsModel> members) {
            this.members = members;
        }

        @NonNull
        @Override
        public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MemberHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
            MemberDetailsModel member = members.get(position);
            holder.name.setText(member.getFull_name());
            // A residing member reads, for example, "Tenant · Residing". Others show the
            // relationship alone.
            holder.relationship.setText(member.getRelationship_type() + (member.is_residing ? " · Residing" : ""));
            // When both are present, the line is the phone, two spaces, then the e-mail. With only
            // one, it is that one, and with neither the line is empty.
            String contact = TextUtils.isEmpty(member.mobile_phone) ? "" : member.mobile_phone;
            if (!TextUtils.isEmpty(member.email)) {
                contact = contact.isEmpty() ? member.email : contact + "  " + member.email;
            }
            holder.contact.setText(contact);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        static class MemberHolder extends RecyclerView.ViewHolder {

            final TextView name;
            final TextView relationship;
            final TextView contact;

            MemberHolder(Context context) {
                super(new LinearLayout(context));
                LinearLayout row = (LinearLayout) itemView;
                row.setOrientation(LinearLayout.VERTICAL);
                // 12 dp converted to pixels. At density 2.0 this gives 24 px at the sides and 12
                // px above and below.
                int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding / 2, padding, padding / 2);
                // Full width, with the height following the three text lines.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                name = new TextView(context);
                name.setTypeface(Typeface.DEFAULT_BOLD);
                relationship = new TextView(context);
                contact = new TextView(context);
                row.addView(name);
                row.addView(relationship);
                row.addView(contact);
            }
        }
    }
}
