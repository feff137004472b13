/*
 * Binds a list of Order groups to price cards in a RecyclerView. onCreateViewHolder inflates
 * item_price, and PriceViewHolder looks up its four views once. onBindViewHolder then fills those
 * views from the group at the position and rebuilds the weight-band lines on every bind.
 */
package adapters;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.records.Order;
import app.records.Person;

import com.syterio.DoorNarizCustomer.R;

import util.ImageUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * One card per product as Price groups them: the title (getCountry), its picture (getCity) and
 * explanation (getProvince), then one line per weight band: from weight (getFirst) and price
 * (getLast).
 */
public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {
    public class PriceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, explainView;
        ImageView imageView;
        LinearLayout bandsLayout;

        public PriceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_itemPrice_title);
            explainView = (TextView) itemView.findViewById(R.id.txt_itemPrice_explain);
            imageView = (ImageView) itemView.findViewById(R.id.img_itemPrice);
            bandsLayout = (LinearLayout) itemView.findViewById(R.id.lin_itemPrice_bands);
        }
    }

    Context context;
    /**
     * The list is held by reference and only read, so a caller that changes it must notify the
     * adapter before the cards follow.
     */
    List<Order> groups;

    public PriceAdapter(Context context, List<Order> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing the parent
        // still lets the layout's params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_price, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        Order group = groups.get(position);
        holder.titleView.setText(group.getCountry());
        holder.explainView.setText(group.getProvince());
        // img is a Base64 picture
        holder.imageView.setImageBitmap(ImageUtils.toBitmap(Base64.decode(group.getCity(), Base64.DEFAULT)));
        // Holders are recycled, so the previous group's band lines are removed first; without this
        // a reused card would show the bands of both groups.
        holder.bandsLayout.removeAllViews();
        for (Person band : group.getItems()) {
            String price = band.getLast();
            // -1 is negotiable and 0 free, as on the order screen
            if (price.equals("-1")) {
                price = "توافقی";
            } else if (price.equals("0")) {
                price = "رایگان";
            } else {
                // Any other value goes through Long.parseLong, so it must be plain digits. For
                // example "1250000" is shown as "1,250,000" followed by the rial word, with US
                // grouping commas whatever the device locale is.
                price = NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(price)) + " ریال";
            }
            TextView bandView = new TextView(context);
            // A band whose getFirst is "5" and whose price is "1250000" reads as: from 5 kilo,
            // then that formatted price.
            bandView.setText("از " + band.getFirst() + " کیلو: " + price);
            holder.bandsLayout.addView(bandView);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
