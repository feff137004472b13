/*
 * Builds and shows the details dialog for one api_condition item. On click it inflates dialoginfo
 * and decodes the item's text fields with StringCodec into labelled views. It wires the call
 * button to DialClickListener with the driver's number and enqueues two requests keyed by the
 * item's id and cid, one for the driver photo and one for the plate. The dialog is shown at once,
 * and the two responses arrive later, in either order, to fill views of the dialog already on
 * screen.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import util.StringCodec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InfoDialogClickListener implements View.OnClickListener {
    final CurrentRequestsCallback listCallback;
    final api_condition item;

    InfoDialogClickListener(CurrentRequestsCallback conditionListCallback, api_condition item) {
        this.listCallback = conditionListCallback;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        View view1 = LayoutInflater.from(listCallback.condition).inflate(R.layout.dialoginfo, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(listCallback.condition);
        alertDialogBuilder.setView(view1);
        Spinner spi_add = view1.findViewById(R.id.spi_addsefaresh_dialog);
        TextView namedriver = view1.findViewById(R.id.txtnamedriver);
        TextView tm = view1.findViewById(R.id.txttimehmahang);
        TextView txtdt = view1.findViewById(R.id.txtdatehmahang);
        TextView txttm = view1.findViewById(R.id.txttimepishnehad);
        TextView txtpsh = view1.findViewById(R.id.txtdatepishnehad);
        TextView mda = view1.findViewById(R.id.txtmobiledriver);
        TextView ncu = view1.findViewById(R.id.txtnamecustomer);
        TextView ads = view1.findViewById(R.id.txtadresscustomer);
        TextView p_left = view1.findViewById(R.id.txt_p_left);
        TextView p_harf = view1.findViewById(R.id.txt_p_harf);
        TextView p_3num = view1.findViewById(R.id.txt_p_3num);
        TextView p_rigt = view1.findViewById(R.id.txt_p_rigt);
        ProgressBar pro_p = view1.findViewById(R.id.pro_p);
        ImageButton btn_call = view1.findViewById(R.id.btncall);
        ImageView imgdriver = view1.findViewById(R.id.imgdriver);
        // Decoding and enqueuing share one try; if any decode throws, the remaining labels, the
        // call button and both requests are skipped, and the empty catch lets the dialog show with
        // what was set so far.
        try {
            String customerName = StringCodec.decode(item.getPn());
            String address = StringCodec.decode(item.getPa());
            String driverMobile = StringCodec.decode(item.getDm());
            String driverName = StringCodec.decode(item.getDn());
            String proposedDate = StringCodec.decode(item.getPpd());
            String proposedTime = StringCodec.decode(item.getPpt());
            String agreedTime = StringCodec.decode(item.getApt());
            String agreedDate = StringCodec.decode(item.getApd());
            ads.setText("آدرس :  " + address);
            ncu.setText("نام درخواست کننده :  " + customerName);
            mda.setText("موبایل راننده :  " + driverMobile);
            namedriver.setText("نام راننده :  " + driverName);
            txttm.setText("زمان پیشنهادی :  " + proposedTime);
            txtpsh.setText("تاریخ پیشنهادی :  " + proposedDate);
            tm.setText("زمان هماهنگ :  " + agreedTime);
            txtdt.setText("تاریخ هماهنگ :  " + agreedDate);
            // The decoded mobile is handed over, so the dialer gets the plain number rather than
            // the encoded field.
            btn_call.setOnClickListener(new DialClickListener(InfoDialogClickListener.this, driverMobile));
            Call<Object> call1 = listCallback.condition.api.getrequestscustomerspicdriver(item.getId(), item.getCid());
            call1.enqueue(new Callback<Object>() {
                // Failures and error statuses are ignored, and the image view keeps whatever it
                // already shows.
                @Override
                public void onFailure(Call<Object> call2, Throwable t) {

                }

                @Override
                public void onResponse(Call<Object> call2, Response<Object> response) {
                    // An error status is routed to onFailure with a null throwable, which does
                    // nothing.
                    if (!response.isSuccessful()) {
                        onFailure(call2, null);
                        return;
                    }
                    String encodedImage = response.body().toString();
                    // Starts as an empty array so decodeByteArray still gets a valid array when
                    // decoding fails; it then returns null, and setImageBitmap receives null.
                    byte[] imgByte = new byte[0];
                    try {
                        // The body text is first passed through StringCodec.decode and only then
                        // read as Base64 image bytes.
                        imgByte = Base64.decode(StringCodec.decode(encodedImage), Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bitmap bm = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                    imgdriver.setImageBitmap(bm);
                }
            });
            Call<String> call = listCallback.condition.api.getrequestscustomersplatedriver(item.getId(), item.getCid());
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call2, Throwable t) {

                }

                @Override
                public void onResponse(Call<String> call2, Response<String> response) {
                    // On an error status or a failure nothing is set, so pro_p stays visible.
                    if (response.isSuccessful()) {
                        try {
                            String msg = response.body().toString();
                            // The body is split on commas, and parts 0 to 3 are decoded into
                            // p_left, p_harf, p_3num and p_rigt in that order. With a body of only
                            // three parts, pt[3] throws and the catch swallows it, so the first
                            // three views keep their text and pro_p stays visible.
                            String[] pt = msg.split(",");
                            String p_lef = pt[0];
                            p_lef = StringCodec.decode(p_lef);
                            p_left.setText(p_lef);
                            p_lef = pt[1];
                            p_lef = StringCodec.decode(p_lef);
                            p_harf.setText(p_lef);
                            p_lef = pt[2];
                            p_lef = StringCodec.decode(p_lef);
                            p_3num.setText(p_lef);
                            p_lef = pt[3];
                            p_lef = StringCodec.decode(p_lef);
                            p_rigt.setText(p_lef);
                            // Hidden only after all four parts are shown.
                            pro_p.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                }
            });
        } catch (Exception e) {
        }
        // Not cancelable, so back presses and outside taps do nothing; the positive button's
        // listener is empty because AlertDialog dismisses the dialog itself after a button click.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
