/*
 * Shows price types as picture-and-title cells and starts the Price activity for the tapped one.
 * onCreateViewHolder inflates item_pricetype and caches its two views. onBindViewHolder fills them
 * from the record at the position and sets a new click listener that captures that record.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syterio.DoorNarizCustomer.Price;
import com.syterio.DoorNarizCustomer.R;

import records.PriceTypeRecord;

import util.ImageUtils;

import java.util.List;

/**
 * One cell per price type (its picture and title); tapping a cell opens Price for that type with
 * the extras "id" (the ptid) and "name" (the title).
 */
public class PriceTypeAdapter extends RecyclerView.Adapter<PriceTypeAdapter.PriceTypeViewHolder> {
    public class PriceTypeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;

        public PriceTypeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_itemPriceType_title);
            imageView = (ImageView) itemView.findViewById(R.id.img_itemPriceType);
        }
    }

    Context context;
    /**
     * Held by reference and only read, so changes to the list need an adapter notification before
     * they show.
     */
    List<PriceTypeRecord> priceTypes;

    public PriceTypeAdapter(Context context, List<PriceTypeRecord> priceTypes) {
        this.context = context;
        this.priceTypes = priceTypes;
    }

    @Override
    public PriceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pricetype, parent, false);
        return new PriceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceTypeViewHolder holder, int position) {
        // Declared final so the anonymous listener can capture it. Each bind replaces the click
        // listener, so a recycled cell always opens the record it currently shows.
        final PriceTypeRecord priceType = priceTypes.get(position);
        holder.titleView.setText(priceType.getTitle());
        // img is a Base64 picture
        holder.imageView.setImageBitmap(ImageUtils.toBitmap(Base64.decode(priceType.getImg(), Base64.DEFAULT)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored context starts the activity and no flags are added, so the context
                // passed to the constructor needs to be an Activity.
                Intent intent = new Intent(context, Price.class);
                intent.putExtra("id", priceType.getPtid());
                intent.putExtra("name", priceType.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return priceTypes.size();
    }
}
