/*
 * Builds one page of a pager as a two-column grid of up to four recommended apps. The page number
 * comes from the arguments bundle, and the items come from the static AppConfig.recommendedApps
 * when the view is made.
 */
package pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltalin.app2019.couplephotosuit.R;

import adapter.AppsAdapter;
import config.AppConfig;
import model.AppItem;

import java.util.ArrayList;

/**
 * Page n (from 1) of the recommended apps: AppConfig.recommendedApps items 4(n-1) to 4n-1.
 */
public class AdPageFragment extends Fragment {

    /** For the fragment manager, which recreates pages with their arguments. */
    public AdPageFragment() {
    }

    public AdPageFragment(int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        RecyclerView page = (RecyclerView) inflater.inflate(R.layout.ad_page, container, false);
        // Page 3 of a 10-item list gives from = 8 and to = min(12, 10) = 10, so that last page
        // shows two apps.
        int from = 4 * (getArguments().getInt("page") - 1);
        int to = Math.min(from + 4, AppConfig.recommendedApps.size());
        page.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // subList is only a view of the shared list, so it is copied to keep this page's adapter
        // apart from later changes.
        page.setAdapter(new AppsAdapter(getContext(), new ArrayList<AppItem>(AppConfig.recommendedApps.subList(from, to))));
        return page;
    }
}
