/*
 * Turns the server's list of current requests into cards on the Condition screen. onResponse
 * parses the JSON list, builds each item's priority from its decoded date and time, and sorts the
 * list. For each item it then inflates a card, sets its expand state, status label and buttons,
 * enqueues that item's details call with a RequestListCallback, and appends the card to
 * condition.listLayout. The activity and the progress dialog are shared with every listener made
 * here, and those listeners reach them through this object.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.JsonUtil;
import util.StringCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds one row per condition from the server, sorts them by priority and appends them to
 * condition.listLayout. Each row sends its own details request.
 */
class CurrentRequestsCallback implements Callback<Object> {
    final ProgressDialog progressDialog;
    /**
     * condition is the Condition activity. It owns listLayout, api, expanded, s1h and s2h, and
     * every listener built here reaches it through this field.
     */
    final Condition condition;

    CurrentRequestsCallback(Condition condition1, ProgressDialog progressDialog) {
        condition = condition1;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // Only dismisses the dialog and adds no rows or message. t is null when onResponse routes
        // a non-2xx status here.
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.isSuccessful()) {
            // The body is declared as Object, so it is turned back into text and checked before
            // Gson parses it as a list.
            String msg = response.body().toString();
            // Only a JSON body is parsed. Otherwise the progress dialog is dismissed and no rows
            // are added. On the JSON path the rows' item replies dismiss it, or this method when
            // there is no row.
            if (JsonUtil.isValidJson(msg)) {
                // The TypeToken carries the element type, so each JSON entry becomes an
                // api_condition rather than a generic map.
                List<api_condition> apiConditions = new Gson().fromJson(msg, new TypeToken<ArrayList<api_condition>>() {
                }.getType());
                // Priorities are set for every item before any card is built, because the sort
                // below needs all of them.
                for (api_condition i : apiConditions) {
                    try {
                        // priority = date digits followed by time digits
                        StringBuilder t = new StringBuilder();
                        // Separators are dropped and one-digit parts get a leading zero. For
                        // example, date "1403/2/3" and time "4:05" give 140302030405. A part that
                        // is not a number makes parseLong throw; the catch then skips setPriority
                        // for that item.
                        String d = StringCodec.decode(i.getPd());
                        String[] num = d.split("/");
                        // A date with no "/" stays one part and is appended whole; it is padded
                        // only if it is a single digit.
                        for (String str : num) {
                            t.append(str.length() == 1 ? "0" : "").append(str);
                        }
                        d = StringCodec.decode(i.getPt());
                        num = d.split(":");
                        for (String str : num) {
                            t.append(str.length() == 1 ? "0" : "").append(str);
                        }
                        i.setPriority(Long.parseLong(t.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The rows are built in this sorted order, and the index i2 given to each
                // RequestListCallback refers to positions in the sorted list.
                Collections.sort(apiConditions, api_condition.PRIORITY_ORDER);
                for (int i2 = 0; i2 < apiConditions.size(); i2++) {
                    // The totals are reset at the start of every row, before that row's details
                    // request is enqueued.
                    condition.s1h = 0;
                    // s1h and s2h are fields of condition, not of the row, so every row and every
                    // pending details reply share the same two values.
                    condition.s2h = 0;
                    LayoutInflater layoutInflater = (LayoutInflater) condition.getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // With a null root, the layout's own root params are dropped; the view gets
                    // listLayout's default params when addView attaches it below.
                    final View conditionView = layoutInflater.inflate(R.layout.frist_condtion, null);
                    final LinearLayout hosName = (LinearLayout) conditionView.findViewById(R.id.linermani);
                    final ImageView imf = (ImageView) conditionView.findViewById(R.id.img_fristcondition_falsh);
                    final LinearLayout lin_j = (LinearLayout) conditionView.findViewById(R.id.lin_frist_jabeja);
                    final LinearLayout lin_vas = (LinearLayout) conditionView.findViewById(R.id.lin_frist_vasl);
                    final TextView codition = (TextView) conditionView.findViewById(R.id.txt_firstcondetion_condtion);
                    final TextView codeorder = (TextView) conditionView.findViewById(R.id.txt_firstcondetion_codeorder);
                    final TextView date = (TextView) conditionView.findViewById(R.id.txt_firstcondetion_date);
                    final TextView fitotal = (TextView) conditionView.findViewById(R.id.txt_firstcondetion_fitotal);
                    LinearLayout lin = (LinearLayout) conditionView.findViewById(R.id.linkinmoney);
                    // The linkinmoney block is hidden on every card of this list.
                    lin.setVisibility(View.GONE);
                    final TextView vaznTotal = (TextView) conditionView.findViewById(R.id.txt_firstcondetion_vazntotal);
                    final Button btnEdit = (Button) conditionView.findViewById(R.id.btn_firstcondition_edit);
                    Button btnadd = (Button) conditionView.findViewById(R.id.btn_firstcondition_add);
                    Button btndelete = (Button) conditionView.findViewById(R.id.btn_firstcondition_delet);
                    Button btnInfo = (Button) conditionView.findViewById(R.id.btn_firstcondition_info);
                    Button btnAccsept = (Button) conditionView.findViewById(R.id.btn_acsept);
                    LinearLayout linAcsept = (LinearLayout) conditionView.findViewById(R.id.lin_acsept);
                    // setTextSize with one argument uses sp, so these five fields are 12sp
                    // whatever the layout sets.
                    codeorder.setTextSize(12);
                    codition.setTextSize(12);
                    date.setTextSize(12);
                    fitotal.setTextSize(12);
                    vaznTotal.setTextSize(12);

                    int pic;

                    // Every row starts in the state given by condition.expanded: shape01 with
                    // lin_j hidden, or shape02 with it shown. ExpandToggleListener handles later
                    // taps.
                    if (!condition.expanded) {
                        lin_j.setVisibility(View.GONE);
                        pic = R.drawable.shape01;

                    } else {
                        lin_j.setVisibility(View.VISIBLE);
                        pic = R.drawable.shape02;
                    }
                    imf.setImageResource(pic);

                    // The toggle is given this card's arrow and lin_j, so a tap acts on this
                    // card's views.
                    imf.setOnClickListener(new ExpandToggleListener(CurrentRequestsCallback.this, imf, lin_j));

                    // One-element array shared by RequestListCallback and ShowAddDialogListener. A
                    // list stored into dt[0] by either is seen by the other.
                    final List[] dt = {new ArrayList<>()};
                    // One details call is sent per card inside the loop, so a list of n items
                    // starts n calls whose replies can arrive in any order.
                    Call<Object> call5 = condition.api.fndrequestsdetailscustomers(apiConditions.get(i2).getId());

                    // The response arrives later. The callback receives the list and this row's
                    // index and views instead of reading loop state.
                    call5.enqueue(new RequestListCallback(CurrentRequestsCallback.this, apiConditions, i2, dt, vaznTotal, fitotal, conditionView, lin_vas));

                    // obj is the same sorted element whose id was sent in the details call.
                    api_condition obj = apiConditions.get(i2);
                    try {
                        // Status "0" shows edit, delete and add, "1" shows info and "3" shows the
                        // accept area. "2" and "4" only set a label, and other values change
                        // nothing. This code only ever makes buttons visible and never hides them.
                        String status = StringCodec.decode(obj.getE());

                        // If decoding throws, or the status decodes to null (a switch on a null
                        // String throws), the catch only logs the error. The label, order code and
                        // date then keep the layout's text.
                        switch (status) {
                            case "0":
                                codition.setText("درحال بررسی");
                                btnEdit.setVisibility(View.VISIBLE);
                                btndelete.setVisibility(View.VISIBLE);
                                btnadd.setVisibility(View.VISIBLE);
                                break;
                            case "1":
                                codition.setText("هماهنگ شده");
                                btnInfo.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                codition.setText("رد شده");
                                break;
                            case "3":
                                codition.setText("تایید راننده");
                                linAcsept.setVisibility(View.VISIBLE);
                                break;
                            case "4":
                                codition.setText("عدم تایید راننده");
                                break;
                            default:
                                break;
                        }
                        codeorder.setText(StringCodec.decode(obj.getCr()));
                        String time = StringCodec.decode(obj.getPt());
                        String tdate = StringCodec.decode(obj.getPd());
                        // Date and time are shown on two lines, date first. For example,
                        // "1403/2/3" and "4:05" appear as written, without the zero padding used
                        // for the priority.
                        date.setText(tdate + "\n" + time);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Listeners are attached for every status. Only the visibility set above
                    // decides which can be tapped.
                    btnadd.setOnClickListener(new ShowAddDialogListener(CurrentRequestsCallback.this, dt, obj));

                    // Each listener gets this callback and the row's item, and through the
                    // callback it reaches condition and its api.
                    btndelete.setOnClickListener(new DeleteAllRequestsClickListener(CurrentRequestsCallback.this, obj));
                    btnEdit.setOnClickListener(new EditRequestClickListener(CurrentRequestsCallback.this, obj));
                    btnAccsept.setOnClickListener(new AcceptDialogClickListener(CurrentRequestsCallback.this, obj));
                    btnInfo.setOnClickListener(new InfoDialogClickListener(CurrentRequestsCallback.this, obj));

                    // Rows are only appended, in sorted order. This method never clears
                    // listLayout.
                    condition.listLayout.addView(conditionView);
                }
                if (apiConditions.isEmpty()) {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        } else {
            // A non-2xx status is handled exactly like a transport failure.
            onFailure(call, null);
        }
    }
}
