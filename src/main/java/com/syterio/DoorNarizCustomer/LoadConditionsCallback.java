/*
 * Fills one archive card's detail area with a row per item from the server reply and keeps running
 * fee and weight totals for that card. The reply is parsed into a list of RequestDetail through
 * RequestDetailListType, and each row is inflated and filled. The totals are kept both in archiv's
 * total_fi and total_wazn and as text in the card's feeTotalView and weightTotalView. The card's
 * state code from getE and each item's confirm value decide whether a row shows prices, which icon
 * it gets and whether it counts toward the totals. An unsuccessful response goes to onFailure,
 * which does nothing.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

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

class LoadConditionsCallback implements Callback<Object> {
    final DetailToggleListener detailToggle;

    LoadConditionsCallback(DetailToggleListener listener) {
        detailToggle = listener;
    }

    public void onResponse(Call<Object> call, Response<Object> response) {
        // Passing null as the Throwable works here because onFailure reads neither argument.
        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        String jsonarray = response.body().toString();
        // A body that is not JSON is ignored, so the previous rows and totals stay on screen.
        if (JsonUtil.isJson(jsonarray)) {
            List<RequestDetail> factors = new ArrayList<>();
            Gson gson = new Gson();
            Type type = new RequestDetailListType(this).getType();
            factors = gson.fromJson(jsonarray, type);
            // Rows are cleared and the archive totals and the fee and weight fields reset, so the
            // sums below are those of this card's items alone.
            detailToggle.linDetail.removeAllViews();
            detailToggle.archiv.total_fi = 0;
            detailToggle.archiv.total_wazn = 0;
            detailToggle.feeTotalView.setText("0");
            detailToggle.weightTotalView.setText("0");
            for (int j = 0; j < factors.size(); j++) {
                final LayoutInflater inflater = (LayoutInflater) detailToggle.archiv.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View subView = inflater.inflate(R.layout.second_condition_archiv, null);
                TextView txt_namekala = (TextView) subView.findViewById(R.id.txt_secondcodition_namekala);
                TextView txt_vaznkala = (TextView) subView.findViewById(R.id.txt_secondcodition_vaznkala);
                TextView txt_fi = (TextView) subView.findViewById(R.id.txt_secondcodition_fi);
                TextView txt_fitotal = (TextView) subView.findViewById(R.id.txt_secondcodition_fitotal);
                ImageView imgcon = (ImageView) subView.findViewById(R.id.txt_secondcodition_con);
                // Defaults if decoding fails: a null name, zero fee, count and item total, and an
                // empty state. An empty state falls to the else branch below, where a zero fee
                // shows the free label.
                long fitotal = 0;
                int v = 0;
                long fi = 0;
                String name = null;
                String ConditionSt = "";
                String ac2 = "";

                txt_fitotal.setTextSize(detailToggle.archiv.bodysize);
                txt_namekala.setTextSize(detailToggle.archiv.bodysize);
                txt_vaznkala.setTextSize(detailToggle.archiv.bodysize);
                txt_fi.setTextSize(detailToggle.archiv.bodysize);

                try {
                    String j2 = factors.get(j).pname;
                    name = StringCodec.decode(j2);
                    String p = factors.get(j).p;
                    // p, n and pf are parsed as numbers after decoding, and one try covers them
                    // all. A non-numeric value therefore leaves every later field at its default.
                    fi = Long.parseLong(StringCodec.decode(p));
                    String n = factors.get(j).n;
                    v = Integer.parseInt(StringCodec.decode(n));
                    // A count of -1 is shown as a fixed word instead of a number and is left out
                    // of the weight total below.
                    if (v == -1)
                        n = "نامعلوم";
                    else
                        n = String.valueOf(v);
                    txt_vaznkala.setText(n);
                    String pf = factors.get(j).pf;
                    fitotal = Long.parseLong(StringCodec.decode(pf));
                    // The state comes from the card at detailToggle.position, so every row of one
                    // reply shares the same state.
                    ConditionSt = StringCodec.decode(((api_condition) detailToggle.conditions.get(detailToggle.position)).getE());
                    ac2 = StringCodec.decode(factors.get(j).getConfirm());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txt_namekala.setText(name);
                // State "4": the row gets a warning icon and zero prices, and total_fi is reset
                // without touching feeTotalView. Below Lollipop none of this runs.
                if (ConditionSt.equals("4")) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        imgcon.setImageDrawable(detailToggle.archiv.getResources().getDrawable(R.drawable.ic_warning_black_24dp));
                        txt_fi.setText("0");
                        txt_fitotal.setText("0");
                        detailToggle.archiv.total_fi = 0;
                    }
                } else {
                    // State "3" also reveals the card's accept layout, and the rest of this branch
                    // still runs for it.
                    if (ConditionSt.equals("3")) {
                        detailToggle.acceptLayout.setVisibility(View.VISIBLE);
                    }
                    if (ConditionSt.equals("1"))
                        imgcon.setVisibility(View.INVISIBLE);
                    try {
                        ac2 = StringCodec.decode(factors.get(j).getConfirm());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A confirm of "0" on a card not in state "1" shows the price with a
                    // thumbs-down icon and adds nothing to either total.
                    if (ac2.equals("0") && !ConditionSt.equals("1")) {
                        // A negative fee shows one fixed label, zero another, and a positive fee
                        // is formatted with the US locale, e.g. 1234567 becomes "1,234,567".
                        if (fi < 0) {
                            txt_fi.setText("توافقی");
                            txt_fitotal.setText("توافقی");
                        } else if (fi == 0) {
                            txt_fi.setText("رایگان");
                            txt_fitotal.setText("رایگان");
                        } else if (fi > 0) {
                            txt_fi.setText(NumberFormat.getNumberInstance(Locale.US).format(fi));
                            String factor = null;
                            try {
                                factor = StringCodec.decode(factors.get(j).pf);
                                fitotal = Long.parseLong(factor);
                                txt_fitotal.setText(NumberFormat.getNumberInstance(Locale.US).format(fitotal));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                            imgcon.setImageDrawable(detailToggle.archiv.getResources().getDrawable(R.drawable.ic_thumb_down_black_24dp));
                    } else {
                        // Every other row counts: a positive fee goes into the fee total, and any
                        // count other than -1 into the weight total.
                        if (fi < 0) {
                            txt_fi.setText("توافقی");
                            txt_fitotal.setText("توافقی");
                        } else if (fi == 0) {
                            txt_fi.setText("رایگان");
                            txt_fitotal.setText("رایگان");
                        } else if (fi > 0) {
                            txt_fi.setText(NumberFormat.getNumberInstance(Locale.US).format(fi));
                            String pf_a = null;
                            try {
                                pf_a = StringCodec.decode(factors.get(j).pf);
                                fitotal = Long.parseLong(pf_a);
                                txt_fitotal.setText(NumberFormat.getNumberInstance(Locale.US).format(fitotal));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Adds this item's total to the running fee shown in the field
                            try {
                                // The running sum is read back from the field text with commas
                                // stripped. For example, "1,500" plus a fitotal of 2000 gives
                                // 3500, shown as "3,500". A parse failure is swallowed and leaves
                                // the field as it was.
                                String s = detailToggle.feeTotalView.getText().toString().trim();
                                s = s.replaceAll(",", "");
                                detailToggle.archiv.total_fi = Long.valueOf(s) + fitotal;
                                String ttfee = NumberFormat.getNumberInstance(Locale.US).format(detailToggle.archiv.total_fi);
                                detailToggle.feeTotalView.setText(ttfee);
                            } catch (Exception e) {
                            }
                        }
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                            imgcon.setImageDrawable(detailToggle.archiv.getResources().getDrawable(R.drawable.ic_thumb_up_black_24dp));
                        if (v != -1) {
                            // Same running-sum scheme for weight, but written without separators
                            // so Integer.parseInt can read it back on the next row. Example: "12"
                            // plus a count of 3 shows "15".
                            String ttwg_a = detailToggle.weightTotalView.getText().toString();
                            int ttwg = Integer.parseInt(ttwg_a);
                            detailToggle.archiv.total_wazn = ttwg + v;
                            String wg = String.format("%s", detailToggle.archiv.total_wazn);
                            detailToggle.weightTotalView.setText(wg);
                        }
                    }
                    // State "2" replaces whichever icon was set above with a warning.
                    if (ConditionSt.equals("2")) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                            imgcon.setImageDrawable(detailToggle.archiv.getResources().getDrawable(R.drawable.ic_warning_black_24dp));
                    }
                }
                final LinearLayout layout = subView.findViewById(R.id.lin_seconds_val);
                // Rows are appended in reply order, after the container was cleared at the start.
                detailToggle.linDetail.addView(subView);
            }
        }
    }

    public void onFailure(Call<Object> call, Throwable t) {
    }
}
