/*
 * Binds a list of AppItem to RecyclerView rows. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder fills in the title, loads the icon by URL through Glide and sets a
 * tap listener. That listener opens the item's link with an ACTION_VIEW intent. The list is kept
 * by reference, not copied, so whoever passes it in must call the adapter's notify methods after
 * changing it.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.weltalin.app2019.couplephotosuit.R;

import model.AppItem;

import java.util.ArrayList;

/**
 * Promoted apps, each with its icon and title; a tap opens the app's link.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {
    private final Context context;
    private final ArrayList<AppItem> apps;

    public AppsAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.context).inflate(R.layout.ad_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppItem app = this.apps.get(position);
        holder.title.setText(app.getTitle());
        // The launcher icon is shown while the remote image loads into the row's icon view.
        Glide.with(this.context).load(app.getImageUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(holder.icon);
        // A new listener is set on every bind because a recycled row still carries the listener of
        // the item it showed before; the final app local is what this listener captures.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppsAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(AppsAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    /**
     * Finds the two child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.ivIcon);
            this.title = (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
