/*
 * Retrofit callback that turns a successful JSON response into a list of RequestDetail rows and
 * inflates one sconds_condition view per row into linDetail. It fills each row's name, weight, fee
 * and total-fee views. The condition at index i of probs supplies a decoded status that is the
 * same for every row. That status decides whether the row's button is hidden and whether row
 * values are added to the running fee and weight totals. Those totals are stored on archiv and
 * shown in feeTotalView and weightTotalView. Each row's button gets a RequestActionClickListener
 * that holds this callback, so the listener reads the same details[0] list the rows were built
 * from.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.JsonUtil;
import util.StringCodec;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ConditionListCallback implements Callback<Object> {
    /**
     * Supplies the context for inflation, the bodysize used for every text size, and the total_fi
     * and total_wazn fields that hold the running totals.
     */
    final Archiv archiv;
    /**
     * One-slot holder: onResponse puts the parsed list in slot 0, and every row listener later
     * reads that slot, so they all share one list.
     */
    final List[] details;
    final TextView feeTotalView;
    /**
     * Index into probs of the condition whose status governs all rows of this response.
     */
    final int i;
    final LinearLayout linDetail;
    final List probs;
    final View rowView;
    final TextView weightTotalView;

    /**
     * The parameter order differs from the field order: textView2 becomes feeTotalView and the
     * third argument becomes weightTotalView.
     */
    ConditionListCallback(Archiv archiv, List list, int i, List[] listArr, TextView weightTotalView, TextView textView2, View rowView, LinearLayout linDetail) {
        this.archiv = archiv;
        this.probs = list;
        this.i = i;
        this.details = listArr;
        this.weightTotalView = weightTotalView;
        this.feeTotalView = textView2;
        this.rowView = rowView;
        this.linDetail = linDetail;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        // The body is turned back into text with toString and checked with JsonUtil. A body that
        // is not JSON builds no rows and changes no totals.
        String output = response.body().toString();
        if (JsonUtil.isJson(output)) {
            Gson gson = new Gson();
            // A TypeToken keeps the element type so that Gson builds RequestDetail objects rather
            // than generic maps.
            Type listType = new TypeToken<ArrayList<RequestDetail>>() {}.getType();
            List detailList = (List) gson.fromJson(output, listType);
            // Fetched once, before the loop, so every row uses this same condition and status.
            api_condition condition = (api_condition) this.probs.get(this.i);
            // Stored before any listener is built, because each RequestActionClickListener looks
            // up its item in details[0] while it is being constructed.
            this.details[0] = detailList;
            int position = 0;
            while (position < this.details[0].size()) {
                LayoutInflater liLay = (LayoutInflater) this.archiv.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View itemView = liLay.inflate(R.layout.sconds_condition, null);
                TextView nameView = (TextView) itemView.findViewById(R.id.txt_secondcodition_namekala);
                TextView weightView = (TextView) itemView.findViewById(R.id.txt_secondcodition_vaznkala);
                TextView feeView = (TextView) itemView.findViewById(R.id.txt_secondcodition_fi);
                TextView totalFeeView = (TextView) itemView.findViewById(R.id.txt_secondcodition_fitotal);
                // All four text views take archiv.bodysize, so every row matches the size set on
                // archiv.
                totalFeeView.setTextSize(this.archiv.bodysize);
                nameView.setTextSize(this.archiv.bodysize);
                weightView.setTextSize(this.archiv.bodysize);
                feeView.setTextSize(this.archiv.bodysize);
                Button showButton = (Button) itemView.findViewById(R.id.btn_secondcodition_show);
                String status = null;
                try {
                    // E is decoded once for each row. A value of "1" hides the edit/delete button.
                    status = StringCodec.decode(condition.getE());
                    if (status.equals("1")) {
                        // INVISIBLE, not GONE, so the hidden button still keeps its space in the
                        // row.
                        showButton.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener gets the index at build time and the callback, and from the
                // callback it reads the item at that index in details[0].
                showButton.setOnClickListener(new RequestActionClickListener(this, position, condition, weightView, nameView, totalFeeView, feeView));
                // These defaults stay in place for every field after the first one that fails to
                // decode or parse. For example, if p is not numeric, fee stays 0 (so the row shows
                // the zero-fee label), amount stays 0 and rowTotal stays 0.
                String productName = null;
                int amount = 0;
                long fee = 0;
                long rowTotal = 0;
                try {
                    productName = StringCodec.decode(((RequestDetail) this.details[0].get(position)).pname);


                    fee = Long.parseLong(StringCodec.decode(((RequestDetail) this.details[0].get(position)).p));
                    amount = Integer.parseInt(StringCodec.decode(((RequestDetail) this.details[0].get(position)).n));
                    rowTotal = Long.parseLong(StringCodec.decode(((RequestDetail) this.details[0].get(position)).pf));
                    // n is parsed as a long only to test for -1, which shows a fixed label. Any
                    // other value is shown as the decoded text. Because the same -1 in amount
                    // skips the weight total, that row adds no weight.
                    weightView.setText(Long.parseLong(StringCodec.decode(((RequestDetail) this.details[0].get(position)).n)) == -1 ? "نامعلوم" : StringCodec.decode(((RequestDetail) this.details[0].get(position)).n));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                nameView.setText(productName);
                // Status "4" resets the totals and leaves this row's fee views unset. Under status
                // "3", a confirm flag of "0" fills the row but adds nothing to the totals.
                if (status.equals("3") || status.equals("4")) {
                    if (status.equals("4")) {
                        // Status "4" resets the running totals
                        this.archiv.total_fi = 0;
                        this.archiv.total_wazn = 0;
                    } else {
                        try {
                            String confirmFlag = StringCodec.decode(((RequestDetail) this.details[0].get(position)).getConfirm());
                            if (confirmFlag.equals("0")) {
                                // Negative and zero fees each show a fixed label in both views. A
                                // positive fee is grouped in US style, so 1500000 becomes
                                // "1,500,000".
                                if (fee < 0) {
                                    feeView.setText("توافقی");
                                    totalFeeView.setText("توافقی");
                                } else if (fee == 0) {
                                    feeView.setText("رایگان");
                                    totalFeeView.setText("رایگان");
                                } else if (fee > 0) {
                                    feeView.setText(NumberFormat.getNumberInstance(Locale.US).format(fee));
                                    long f = 0;
                                    try {
                                        // The row total comes from the decoded pf field, not from
                                        // fee times amount. If pf does not parse, the total view
                                        // keeps its layout text.
                                        f = Long.parseLong(StringCodec.decode(((RequestDetail) this.details[0].get(position)).pf));
                                        totalFeeView.setText(NumberFormat.getNumberInstance(Locale.US).format(f));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // This path shows the row exactly as the confirm-"0" path does,
                                // and then also adds the row to both running totals.
                                if (fee < 0) {
                                    feeView.setText("توافقی");
                                    totalFeeView.setText("توافقی");
                                } else if (fee == 0) {
                                    feeView.setText("رایگان");
                                    totalFeeView.setText("رایگان");
                                } else if (fee > 0) {
                                    feeView.setText(NumberFormat.getNumberInstance(Locale.US).format(fee));
                                    long f = 0;
                                    try {
                                        f = Long.parseLong(StringCodec.decode(((RequestDetail) this.details[0].get(position)).pf));
                                        totalFeeView.setText(NumberFormat.getNumberInstance(Locale.US).format(f));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Strip the thousands separators before adding this row's total
                                        String feeStr = "";
                                        // The current total is read back from feeTotalView's text,
                                        // so the view, not total_fi, carries the sum between rows.
                                        // For example, "1,250,000" becomes 1250000; adding a
                                        // rowTotal of 300000 gives 1550000, which is shown as
                                        // "1,550,000".
                                        for (String s : this.feeTotalView.getText().toString().trim().split(",")) {
                                            feeStr = feeStr + s;
                                        }
                                        // If the view's text is empty or not numeric, Long.valueOf
                                        // throws. The catch leaves both the total and the view
                                        // unchanged for this row.
                                        long f2 = Long.valueOf(feeStr);
                                        this.archiv.total_fi = f2 + rowTotal;
                                        String formattedNumber = NumberFormat.getNumberInstance(Locale.US).format(this.archiv.total_fi);
                                        this.feeTotalView.setText(formattedNumber);
                                    } catch (Exception ignored) {

                                    }
                                }
                                // The weight total is read as plain digits with Integer.parseInt
                                // and written back with %s, with no grouping. For example, "12"
                                // plus an amount of 5 gives "17". A parse failure here falls
                                // through to the outer catch.
                                if (amount != -1) {
                                    this.archiv.total_wazn = amount + Integer.parseInt(this.weightTotalView.getText().toString());
                                    this.weightTotalView.setText(String.format("%s", this.archiv.total_wazn));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Statuses other than "3" and "4", including "1", show the fee the same way
                    // and always add to both totals when fee is positive and amount is not -1.
                    if (fee < 0) {
                        feeView.setText("توافقی");
                        totalFeeView.setText("توافقی");
                    } else if (fee == 0) {
                        feeView.setText("رایگان");
                        totalFeeView.setText("رایگان");
                    } else if (fee > 0) {
                        feeView.setText(NumberFormat.getNumberInstance(Locale.US).format(fee));
                        long f = 0;
                        try {
                            f = Long.parseLong(StringCodec.decode(((RequestDetail) this.details[0].get(position)).pf));
                            totalFeeView.setText(NumberFormat.getNumberInstance(Locale.US).format(f));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Strip the thousands separators before adding this row's total
                            String feeStr = "";
                            for (String s : this.feeTotalView.getText().toString().trim().split(",")) {
                                feeStr = feeStr + s;
                            }
                            // The separator stripping and accumulation work as in the status-"3"
                            // path. Only a positive fee adds its pf-based rowTotal to the fee
                            // total.
                            long f2 = Long.valueOf(feeStr);
                            this.archiv.total_fi = f2 + rowTotal;
                            String formattedNumber = NumberFormat.getNumberInstance(Locale.US).format(this.archiv.total_fi);
                            this.feeTotalView.setText(formattedNumber);
                        } catch (Exception ignored) {

                        }
                    }
                    // Unlike the status-"3" path, a non-numeric weight total here is not caught
                    // inside this loop.
                    if (amount != -1) {
                        this.archiv.total_wazn = amount + Integer.parseInt(this.weightTotalView.getText().toString());
                        this.weightTotalView.setText(String.format("%s", this.archiv.total_wazn));
                    }
                }
                LinearLayout valuesLayout = (LinearLayout) itemView.findViewById(R.id.lin_seconds_val);
                // Rows are appended in list order, so each view's position in linDetail matches
                // its index in details[0] at build time.
                this.linDetail.addView(itemView);
                ++position;
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
    }


}
