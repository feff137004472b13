/*
 * Checks the add-item dialog and, if the checks pass, sends one new request line to the server.
 * The weight box and the no-weight checkbox come from ShowAddDialogListener's dialog. The
 * category, item name, ids and code are read from shared fields on condition. Each value is passed
 * through StringCodec.encode before the api call. An item whose name already appears in lists[0]
 * is refused, and on success AddRequestCallback has condition reload the list.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import util.StringCodec;

import retrofit2.Call;

class AddRequestClickListener implements DialogInterface.OnClickListener {
    final ShowAddDialogListener showListener;
    final EditText weightInput;
    final CheckBox checkBox;

    AddRequestClickListener(ShowAddDialogListener showAdd, EditText vaznInput, CheckBox ck) {
        this.showListener = showAdd;
        this.weightInput = vaznInput;
        this.checkBox = ck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // An empty weight is allowed only when the checkbox is ticked; otherwise a toast is
            // shown and the dialog closes without sending a request.
            if (weightInput.getText().toString().trim().equals("") && !checkBox.isChecked()) {
                Toast.makeText(showListener.callback.condition, "وزن تقریبی وارد نشده است", Toast.LENGTH_SHORT).show();
                return;
            }
            // selectedSpinnerText is read from condition, not from the dialog views.
            if (showListener.callback.condition.selectedSpinnerText.equals("")) {
                Toast.makeText(showListener.callback.condition, "نام طبقه بندی الزاما باید وارد شود ", Toast.LENGTH_SHORT).show();
            } else {
                String tcat = StringCodec.encode(showListener.callback.condition.selectedLabel);
                String pnamet = StringCodec.encode(showListener.callback.condition.selectedSpinnerText);
                String pidt = StringCodec.encode(showListener.callback.condition.selectedItemText);
                String punitet = StringCodec.encode("kg");
                String pweightt = "";
                String ppricet = "";
                String pfinalpricet = "";
                int cacweight = 0;
                long pprice = 0;
                long totalPrice = 0;


                // With the box ticked, the weight, unit price and code lookups are skipped, so
                // selectedCode keeps whatever value condition already held.
                if (checkBox.isChecked()) {
                    // no weight given: weight and price are sent as -1
                    cacweight = -1;
                    pprice = -1;
                } else {
                    // parseInt throws on text such as "12.5". The catch at the end takes it, so
                    // nothing is sent.
                    cacweight = Integer.parseInt(weightInput.getText().toString());
                    pprice = showListener.callback.condition.dataStore.findFi(Integer.parseInt(weightInput.getText().toString()), showListener.callback.condition.selectedId);
                    // Example: a weight of 12 and a unit price of 5000 give a total of 60000.
                    totalPrice = cacweight * pprice;
                    showListener.callback.condition.selectedCode = showListener.callback.condition.dataStore.getPid(Integer.parseInt(weightInput.getText().toString()), showListener.callback.condition.selectedId);
                }
                String pdt = StringCodec.encode(showListener.callback.condition.selectedCode);
                // Both branches encode weight and price the same way. A price of zero or below,
                // including the -1 set for a ticked box, sends a final price of "0" instead of the
                // computed total.
                if (pprice <= 0) {
                    pweightt = StringCodec.encode(String.valueOf(cacweight));
                    ppricet = StringCodec.encode(String.valueOf(pprice));
                    pfinalpricet = StringCodec.encode("0");

                } else {
                    pweightt = StringCodec.encode(String.valueOf(cacweight));
                    ppricet = StringCodec.encode(String.valueOf(pprice));
                    pfinalpricet = StringCodec.encode(String.valueOf(totalPrice));

                }

                punitet = StringCodec.encode("kg");
                boolean asChek = false;

                // Decodes each pname in lists[0] and compares it with the selected item name. The
                // loop goes on after a match, so asChek ends true if any entry matches.
                for (int g = 0; g < showListener.lists[0].size(); g++) {
                    String d = StringCodec.decode(((RequestDetail) showListener.lists[0].get(g)).pname);
                    if (showListener.callback.condition.selectedSpinnerText.equals(d)) {
                        asChek = true;
                    }
                }
                if (asChek == false) {
                    Call<String> call = showListener.callback.condition.api.addrequestsdetailscustomersone(showListener.item.getId(),
                            showListener.item.getCid(), tcat, pidt, pdt, pnamet, punitet, pweightt,
                            ppricet, pfinalpricet);

                    // The call is asynchronous: onClick returns at once, and the list changes only
                    // when AddRequestCallback sees a successful response.
                    call.enqueue(new AddRequestCallback(this));


                } else {
                    Toast.makeText(showListener.callback.condition, "این کالا قبلا وارد شده است باید از طریق منو کشویی در صورت لزوم ان را ویرایش کنید ", Toast.LENGTH_LONG).show();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
