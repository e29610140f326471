/*
 * Feeds a RecyclerView from a growing list of members. addAll appends a page and announces only
 * the inserted range, while setLoading adds or removes one trailing row at index members.size().
 * getItemViewType picks the row kind by position alone. Loading starts true, so a new adapter
 * shows the loading row before any member is added. Clicks reach the listener through each member
 * holder, which reads its current adapter position when the click happens.
 */
package zenmevia.com.surveyapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zenmevia.com.surveyapp.Object.Member;
import zenmevia.com.surveyapp.R;

/**
 * Paged member list: one row per member, plus a loading row at the end while more pages can come.
 * getItemCount counts that loading row, so Example starts the next page at getItemCount() - 1.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    private final List<Member> members = new ArrayList<>();
    /**
     * Starts true, so an empty adapter reports one item: the loading row at position 0.
     */
    private boolean loading = true;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * New rows go after the existing members. With 10 members and 5 new ones, rows 10 to 14 are
     * announced, and a visible loading row shifts from 10 to 15 because it always follows the
     * members.
     */
    public void addAll(List<Member> items) {
        int start = members.size();
        members.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setLoading(boolean loading) {
        // Returning when nothing changes keeps each notify call matched to a row that was really
        // added or removed. A repeated notifyItemRemoved would leave the RecyclerView's count out
        // of step with getItemCount.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        // The loading row always sits at index members.size(), right after the last member.
        if (loading) {
            notifyItemInserted(members.size());
        } else {
            notifyItemRemoved(members.size());
        }
    }

    @Override
    public int getItemCount() {
        return members.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the member count is the loading row.
        return position < members.size() ? VIEW_ITEM : VIEW_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_LOADING) {
            // The loading row has nothing to bind, so a bare anonymous holder is enough, and
            // onBindViewHolder passes it over.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) { };
        }
        return new MemberViewHolder(inflater.inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberViewHolder) {
            Member member = members.get(position);
            MemberViewHolder memberHolder = (MemberViewHolder) holder;
            memberHolder.txtName.setText(member.getName());
            memberHolder.txtTeam.setText(member.getTeam());
            memberHolder.imgThumb.setImageResource(member.getThumb());
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumb;
        final TextView txtName;
        final TextView txtTeam;

        MemberViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtName = itemView.findViewById(R.id.txtName);
            txtTeam = itemView.findViewById(R.id.txtTeam);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than stored at bind, so the position stays right
                    // after rows are inserted above it. NO_POSITION, which a row can report while
                    // it is being removed, is dropped.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
