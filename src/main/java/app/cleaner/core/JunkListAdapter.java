package app.cleaner.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alasa.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the scan screen, newest first; the first row tells whether the scan still runs.
 */
public class JunkListAdapter extends RecyclerView.Adapter<JunkListAdapter.PathHolder> {

    public final List<String> paths = new ArrayList<>();
    public boolean scanFinished;

    public static class PathHolder extends RecyclerView.ViewHolder {
        public TextView pathView;
        public TextView stateView;

        public PathHolder(View itemView) {
            super(itemView);
            pathView = itemView.findViewById(R.id.junk_path);
            stateView = itemView.findViewById(R.id.junk_path_state);
        }
    }

    public boolean contains(String path) {
        return paths.contains(path);
    }

    public void addPath(String path) {
        paths.add(0, path);
        notifyItemInserted(0);
        if (paths.size() > 1) {
            notifyItemChanged(1);
        }
    }

    @Override
    public PathHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PathHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_junk_scan_path, parent, false));
    }

    @Override
    public void onBindViewHolder(PathHolder holder, int position) {
        holder.pathView.setText(paths.get(position));
        boolean scanning = position == 0 && !scanFinished;
        holder.stateView.setText(scanning ? R.string.junk_path_scanning : R.string.junk_path_scanned);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
