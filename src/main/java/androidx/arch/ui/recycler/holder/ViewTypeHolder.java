/*
 * A RecyclerView holder that carries one ViewFinder over its item view, so the lookups cached on
 * first bind stay with the holder as it is reused.
 */
package androidx.arch.ui.recycler.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewTypeHolder extends RecyclerView.ViewHolder {

    private final ViewFinder finder;

    public ViewTypeHolder(@NonNull View itemView) {
        super(itemView);
        finder = new ViewFinder(itemView);
    }

    public ViewFinder getFinder() {
        return finder;
    }

    /** The holder's adapter position now, {@link RecyclerView#NO_POSITION} while it has none. */
    public int getEventPosition() {
        return getAdapterPosition();
    }
}
