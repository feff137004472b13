/*
 * Binds a list of bank-account records to RecyclerView rows on a Cart_Bank screen. Each row
 * decodes its fields with StringCodec and shows the default account in red. The delete icon starts
 * the DeleteClickListener, DeleteConfirmListener and DeleteResponseCallback chain, and the edit
 * icon copies the row into the screen's input form and sets the screen's bankRecordId and editMode
 * fields. The edit handler reads back the texts that the binder wrote, so the formatting in
 * onBindViewHolder and the parsing in the edit handler must change together.
 */
package app.jalrabex;

import Ralrotec.api_bank;

import CalneVo.ClientApi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syterio.DoorNarizCustomer.Cart_Bank;
import com.syterio.DoorNarizCustomer.R;

import util.StringCodec;

import app.db.AppDatabase;

import java.util.List;

public class JalraBexAdapter extends RecyclerView.Adapter<JalraBexAdapter.JalraBexViewHolder> {
    public class JalraBexViewHolder extends RecyclerView.ViewHolder{
        TextView accountNumberView, bankNameView, ownerNameView;
        ImageView editButton, deleteButton;
        /**
         * Set during bind. If decoding throws before it is assigned, a recycled holder keeps the
         * name from the row it showed before, or an empty string.
         */
        String ownerName = "";
        public JalraBexViewHolder(View itemView) {
            super(itemView);
            accountNumberView = (TextView) itemView.findViewById(R.id.txt_jalrabex_numhesab);
            bankNameView = (TextView) itemView.findViewById(R.id.txt_jalrabex_nambank);
            ownerNameView = (TextView) itemView.findViewById(R.id.txt_jalrabex_namesahed);
            editButton = (ImageView) itemView.findViewById(R.id.img_itemJalrabex_edit);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_itemJalrabex_delete);
            ClientApi.getClientApi();
        }
    }
    /**
     * The reference passed to the constructor; the delete chain and the edit handler both index
     * into it by row position.
     */
    List<api_bank> bankList;
    /**
     * Host screen: gives the context for the database and the dialogs, the form views the edit
     * handler fills, and the loadBanks method that runs after a delete.
     */
    Cart_Bank jalraBex;
    public JalraBexAdapter(List<api_bank> bankList, Cart_Bank jalraBex) {
        this.bankList = bankList;
        this.jalraBex = jalraBex;
    }
    @Override
    public JalraBexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_jalrabex, parent, false);
        JalraBexViewHolder jalraBexViewHolder = new JalraBexViewHolder(view);
        return jalraBexViewHolder;
    }

    @Override
    public void onBindViewHolder(final JalraBexViewHolder holder, final int position) {
        String value;
        try {
            AppDatabase db = new AppDatabase(jalraBex);
            value = StringCodec.decode(bankList.get(position).getDef());
            if(value.equals("true")) {
                value = StringCodec.decode(bankList.get(position).getN());
                holder.accountNumberView.setText(value);
                holder.accountNumberView.setTextColor(Color.RED);

                value = StringCodec.decode(bankList.get(position).getBn());
                holder.bankNameView.setText(value);
                holder.bankNameView.setTextColor(Color.RED);

                value = StringCodec.decode(bankList.get(position).getFl());
                // Kept on the holder so the edit handler can fill the owner field without reading
                // the TextView.
                holder.ownerName = value;
                holder.ownerNameView.setText(value);
                holder.ownerNameView.setTextColor(Color.RED);
            } else{
                value = StringCodec.decode(bankList.get(position).getN());
                holder.accountNumberView.setText(value);
                value = StringCodec.decode(bankList.get(position).getFl());
                holder.ownerName = value;
                value = StringCodec.decode(bankList.get(position).getBn());
                holder.bankNameView.setText(value);
                // Non-default rows end the bank name with a line separator, which the edit
                // handler leaves out of the bank-name field.
                holder.bankNameView.append(System.getProperty("line.separator"));
                holder.ownerNameView.setText(holder.ownerName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both listeners capture this bind-time position, not the holder's current position.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        holder.editButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Looks up the form views in the activity on every click, so these ids must exist
                // in its current layout, or the calls below get null.
                EditText editText_account_number = jalraBex.findViewById(R.id.edtxt_jalrabex_numhesab);
                EditText editText_bank_name = jalraBex.findViewById(R.id.edtxt_jalrabex_namebank);
                Button SabtBtn = jalraBex.findViewById(R.id.btn_JalraBex_sabt);
                Button CancelBtn = jalraBex. findViewById(R.id.btn_JalraBex_cancel);
                EditText editText_ownerName=jalraBex. findViewById(R.id.edtxt_jalrabex_namesahed);
                // Moves focus to the save button and asks for the soft keyboard with an implicit
                // request, which the system may ignore.
                SabtBtn.requestFocus();
                InputMethodManager imm =(InputMethodManager)jalraBex.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(SabtBtn,InputMethodManager.SHOW_IMPLICIT);
                // Relabels both form buttons so the form shows it is editing a row rather than
                // adding one.
                CancelBtn.setText("انصراف");
                SabtBtn.setText("ذخیره");
                CheckBox cb_def = (CheckBox)jalraBex. findViewById(R.id.cb_jalrabex_def);
                ArrayAdapter<String> adapterBank=jalraBex.bankAdapter;
                String CardNumber = holder.accountNumberView.getText().toString();
                // Removes the line separator that non-default rows append during bind, so both row
                // styles give the bare bank name.
                String BankName = holder.bankNameView.getText().toString().replace(System.getProperty("line.separator"), "");
                editText_bank_name.setText(BankName);
                editText_ownerName.setText(holder.ownerName);
                // Keeps the 24 characters at indexes 2 to 25; a 28-character text keeps its 3rd to
                // 26th characters, a shorter one what it has from the 3rd on.
                CardNumber=CardNumber.substring(Math.min(2, CardNumber.length()), Math.min(26, CardNumber.length()));

                try {
                    editText_account_number.setText(CardNumber);

                        try {
                        // Only a decoded value of exactly "false" unchecks the box; any other
                        // value checks it. If decoding throws, the box keeps its previous state.
                        if (StringCodec.decode(bankList.get(position).getDef()).equals("false")) {

                            cb_def.setChecked(false);
                        }
                        else
                        {

                            cb_def.setChecked(true);
                        }
                    }catch (Exception e){
                            e.printStackTrace();
                        }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Set after the form is filled, and set even when filling the number or the
                // checkbox threw, because those errors are caught above.
                jalraBex.bankRecordId = bankList.get(position).getBid();
                jalraBex.editMode = true;

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the current size of the list reference that the delete chain also reads.
        return bankList.size();
    }
}
