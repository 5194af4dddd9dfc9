/*
 * Flattens contributor groups into one row list for a RecyclerView: a heading row, then one row
 * per contributor. Each row's layout is chosen from the row's type. Example: a group with two
 * contributors adds three rows: heading, first, second.
 */
package com.talrevex.ankit.views.translators

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.talrevex.ankit.R

/**
 * Lists each group's name as a heading, followed by the names of its contributors.
 */
class ContributorsAdapter : RecyclerView.Adapter<ContributorsAdapter.RowHolder>() {
    /** A heading is a ContributorGroup, any other row a Contributor. */
    private val rows = mutableListOf<Any>()

    fun addGroup(group: ContributorGroup) {
        rows.add(group)
        rows.addAll(group.contributors)
        // Groups are appended in call order, so callers add them in the order they should show.
        // The whole list is then rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The layout id itself serves as the view type, so onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int): Int =
            if (rows[position] is ContributorGroup) R.layout.ankit_translation_contributors_group
            else R.layout.ankit_translation_contributors_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
            RowHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false) as TextView)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        // Headings and contributors both show only their name, in the same TextView holder.
        holder.text.text = if (row is ContributorGroup) row.name else (row as Contributor).name
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
