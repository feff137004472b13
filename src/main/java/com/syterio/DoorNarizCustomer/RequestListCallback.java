/*
 * A Retrofit callback that loads the detail rows of one request, picked by index from conditions,
 * and builds a row view for each into container. Gson parses the body into RequestDetail objects
 * stored in lists[0], a one-element array shared with RequestOptionsListener and the edit dialogs,
 * so they read the current list. Each row's text views are filled from decoded RequestDetail
 * fields. Depending on the request's status, the row may also be added into running sums kept in
 * condition.s1h and condition.s2h and shown in quantityView and totalPriceView. The progress
 * dialog of CurrentRequestsCallback is dismissed on failure and after the rows are built.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_condition;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.JsonUtil;
import util.StringCodec;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields are set once in the constructor. lists is held by reference, so writing lists[0] is
 * seen by every holder of the same array.
 */
class RequestListCallback implements Callback<Object> {
    final CurrentRequestsCallback conditionListCallback;
    final List conditions;
    final int index;
    final List[] lists;
    final TextView quantityView;
    final TextView totalPriceView;
    final View rootView;
    final LinearLayout container;

    @Override
    public void onFailure(Call<Object> call, Throwable throwable) {
        // onResponse also calls this directly for unsuccessful responses, passing a null
        // throwable, which is not read here.
        conditionListCallback.progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {

        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        // The body's toString text is what JsonUtil.isValidJson checks and what Gson then parses
        // as a list.
        String s = response.body().toString();

        if (JsonUtil.isValidJson(s)) {
            List list = (List) (new Gson()).fromJson(s, new TypeToken<ArrayList<RequestDetail>>() {
            }.getType());
            // master is the request as a whole. Its decoded status drives both the button state
            // and how each row adds to the sums.
            api_condition master = (api_condition) conditions.get(index);
            // The shared list is replaced before any row listener is made, so each
            // RequestOptionsListener constructor takes its item from this list.
            lists[0] = list;
            int i = 0;
            while (true) {
                if (i >= lists[0].size()) {
                    break;
                }
                // Each item gets a fresh row view from the application context's inflater, added
                // to container at the end of the pass.
                View view1 = ((LayoutInflater) conditionListCallback.condition.getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.sconds_condition, null);

                LinearLayout lin = (LinearLayout) view1.findViewById(R.id.lin_seconds_val);
                TextView nameview = (TextView) view1.findViewById(R.id.txt_secondcodition_namekala);
                TextView weigthview = (TextView) view1.findViewById(R.id.txt_secondcodition_vaznkala);
                TextView pricetextview = (TextView) view1.findViewById(R.id.txt_secondcodition_fi);
                TextView total = (TextView) view1.findViewById(R.id.txt_secondcodition_fitotal);

                total.setTextSize(12);
                nameview.setTextSize(12);
                weigthview.setTextSize(12);
                pricetextview.setTextSize(12);

                Button btndelete = (Button) view1.findViewById(R.id.btn_secondcodition_show);

                // Request status: 1 hides the options button, 3 disables it
                String status = "";
                // If decoding fails, status keeps its initial value, matches neither "3" nor "4",
                // and the row takes the general branch below.
                try {
                    status = StringCodec.decode(master.getE());
                    if (status.equals("1")) {
                        btndelete.setVisibility(View.INVISIBLE);
                    } else if (status.equals("3")) {
                        btndelete.setEnabled(false);
                    }
                } catch (Exception d) {
                    d.printStackTrace();
                }
                Button btn = btndelete;
                TextView totaltextview = total;
                TextView pricetext = pricetextview;
                // Each row gets its own listener bound to its item, at position i.
                btn.setOnClickListener(new RequestOptionsListener(this, i, master, weigthview, nameview, totaltextview, pricetext));

                String pname = null;
                long p = 0;
                int n = 0;
                long pf = 0;
                // Values are decoded in the order pname, p, n, pf. A failure stops there, so later
                // values keep 0 or null and the weight text stays unset. A decoded n of -1 shows a
                // fixed text instead of the number.
                try {
                    pname = StringCodec.decode(((RequestDetail) lists[0].get(i)).pname);
                    p = Long.parseLong(StringCodec.decode(((RequestDetail) lists[0].get(i)).p));
                    n = Integer.parseInt(StringCodec.decode(((RequestDetail) lists[0].get(i)).n));
                    pf = Long.parseLong(StringCodec.decode(((RequestDetail) lists[0].get(i)).pf));
                    long n2 = Long.parseLong(StringCodec.decode(((RequestDetail) lists[0].get(i)).n));
                    String s1;
                    if (n2 == -1) {
                        s1 = "\u0646\u0627\u0645\u0639\u0644\u0648\u0645";
                    } else {
                        s1 = StringCodec.decode(((RequestDetail) lists[0].get(i)).n);
                    }
                    weigthview.setText(s1);
                } catch (Exception v) {
                    v.printStackTrace();
                }
                nameview.setText(pname);
                // Status 4 resets condition.s2h to 0 and leaves the price fields unset.
                // Status 3 adds a row to the totals only when its confirm flag is not "0". All
                // other statuses always add the row.
                if (status.equals("3") || status.equals("4")) {
                    if (status.equals("4")) {
                        conditionListCallback.condition.s2h = 0L;

                    } else {
                        try {
                            // A confirm value of "0" shows the thumb-down icon and only fills the
                            // price fields. Any other value shows thumb-up and also adds to both
                            // sums.
                            if (StringCodec.decode(((RequestDetail) lists[0].get(i)).getConfirm()).equals("0")) {
                                btn.setBackgroundResource(R.drawable.ic_thumb_down_black_24dp);

                                // A negative or zero p puts a fixed text in both fields. A
                                // positive p is formatted with US grouping, so 1234567 becomes
                                // "1,234,567", and the total field gets the decoded pf formatted
                                // the same way.
                                if (p < 0) {
                                    pricetext.setText("\u062a\u0648\u0627\u0641\u0642\u06cc");
                                    totaltextview.setText("\u062a\u0648\u0627\u0641\u0642\u06cc");
                                } else if (p == 0) {
                                    pricetext.setText("\u0631\u0627\u06cc\u06af\u0627\u0646");
                                    totaltextview.setText("\u0631\u0627\u06cc\u06af\u0627\u0646");
                                } else if (p > 0) {
                                    String responprice = (NumberFormat.getNumberInstance(Locale.US).format(p));
                                    pricetext.setText(responprice);
                                    // A pf that fails to parse leaves the total field empty but
                                    // keeps the unit price shown.
                                    try {
                                        long pf2 = Long.parseLong(StringCodec.decode(((RequestDetail) lists[0].get(i)).pf));

                                        responprice = (NumberFormat.getNumberInstance(Locale.US).format(pf2));
                                        totaltextview.setText(responprice);
                                    } catch (Exception n3) {
                                        n3.printStackTrace();
                                    }
                                }
                            } else {
                                btn.setBackgroundResource(R.drawable.ic_thumb_up_black_24dp);
                                if (p < 0) {
                                    pricetext.setText("\u062a\u0648\u0627\u0641\u0642\u06cc");
                                    totaltextview.setText("\u062a\u0648\u0627\u0641\u0642\u06cc");
                                } else if (p == 0) {
                                    pricetext.setText("\u0631\u0627\u06cc\u06af\u0627\u0646");
                                    totaltextview.setText("\u0631\u0627\u06cc\u06af\u0627\u0646");
                                } else if (p > 0) {
                                    String responprice = (NumberFormat.getNumberInstance(Locale.US).format(p));
                                    pricetext.setText(responprice);
                                    try {
                                        long pf2 = Long.parseLong(StringCodec.decode(((RequestDetail) lists[0].get(i)).pf));

                                        responprice = (NumberFormat.getNumberInstance(Locale.US).format(pf2));
                                        totaltextview.setText(responprice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Remove thousands separators before adding to the sum
                                        String temp = totalPriceView.getText().toString().trim();
                                        // Worked example: the text "1,250,000" joins to "1250000",
                                        // and adding a pf of 300000 gives 1550000, shown as
                                        // "1,550,000". Text that is not a number makes the parse
                                        // throw, and this row is silently left out of the sum.
                                        String ar[] = temp.split(",");
                                        String temp2 = "";
                                        for (String array : ar) {
                                            temp2 += array;
                                        }


                                        // pf comes from the parse at the top of the row; if that
                                        // parse failed, it is 0 and the sum does not change.
                                        conditionListCallback.condition.s2h = Long.valueOf(temp2) + pf;
                                        responprice = (NumberFormat.getNumberInstance(Locale.US).format(conditionListCallback.condition.s2h));
                                        totalPriceView.setText(responprice);
                                    } catch (Exception e) {

                                    }

                                }
                                // A row whose n is -1 adds nothing to the quantity. Otherwise n is
                                // added to the number shown in quantityView, and s1h keeps the
                                // result.
                                if (n != -1) {
                                    conditionListCallback.condition.s1h = Long.parseLong(quantityView.getText().toString()) + n;
                                    quantityView.setText(String.format("%s", conditionListCallback.condition.s1h));
                                }
                            }
                        } catch (Exception d) {
                            d.printStackTrace();
                        }

                    }

                } else {
                    // The general branch for every other status shows prices as above, but adds to
                    // the money sum only when p is positive.
                    if (p < 0) {
                        pricetext.setText("\u062a\u0648\u0627\u0641\u0642\u06cc");
                        totaltextview.setText("\u062a\u0648\u0627\u0641\u0642\u06cc");
                    } else if (p == 0) {
                        pricetext.setText("\u0631\u0627\u06cc\u06af\u0627\u0646");
                        totaltextview.setText("\u0631\u0627\u06cc\u06af\u0627\u0646");
                    } else if (p > 0) {
                        String responprice = (NumberFormat.getNumberInstance(Locale.US).format(p));
                        pricetext.setText(responprice);
                        try {
                            long pf2 = Long.parseLong(StringCodec.decode(((RequestDetail) lists[0].get(i)).pf));

                            responprice = (NumberFormat.getNumberInstance(Locale.US).format(pf2));
                            totaltextview.setText(responprice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Remove thousands separators before adding to the sum
                            String temp = totalPriceView.getText().toString().trim();
                            String ar[] = temp.split(",");
                            String temp2 = "";
                            for (String array : ar) {
                                temp2 += array;
                            }


                            conditionListCallback.condition.s2h = Long.valueOf(temp2) + pf;
                            responprice = (NumberFormat.getNumberInstance(Locale.US).format(conditionListCallback.condition.s2h));
                            totalPriceView.setText(responprice);
                        } catch (Exception e) {

                        }

                    }
                    // Both sums build on the text already in quantityView and totalPriceView, so
                    // they start from whatever those views showed before this response. s1h and
                    // s2h hold the latest values.
                    if (n != -1) {
                        conditionListCallback.condition.s1h = n + Integer.parseInt(quantityView.getText().toString());
                        quantityView.setText(String.format("%s", conditionListCallback.condition.s1h));
                    }

                }
                // Rows are added in list order, so a row's position in container matches its index
                // in lists[0] when built.
                container.addView(view1);
                i++;
            }
            // Reached only for valid JSON, after every row is in place.
            conditionListCallback.progressDialog.dismiss();

        }

    }

    /**
     * list supplies the request at position i. alist needs at least one slot, because onResponse
     * writes lists[0].
     */
    RequestListCallback(CurrentRequestsCallback conditionlistcallback, List list, int i, List alist[], TextView textview, TextView textview1, View view, LinearLayout linearlayout)
    {
        conditionListCallback = conditionlistcallback;
        conditions = list;
        index = i;
        lists = alist;
        quantityView = textview;
        totalPriceView = textview1;
        rootView = view;
        container = linearlayout;
    }
}
