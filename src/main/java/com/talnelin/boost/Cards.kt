/*
 * Text card rows built on alerts_card_item: three are adapter items and one is a plain
 * RecyclerView adapter. Each bind sets the text and installs a shared listener class that carries
 * the card or holder and an int code. That listener picks its branch by the code and casts the
 * target, so each code must stay paired with this class.
 */
package com.talnelin.boost

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R

/** A card row that runs [onClick] on a click unless it is [disabled] (ClickListener 5); a disabled card shows dimmed. */
class ClickableCard(val title: CharSequence, @JvmField var onClick: (() -> Unit)?) : AbstractItem() {
    @JvmField
    var disabled = false

    override fun getLayoutRes(): Int = R.layout.alerts_card_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = BaseViewHolder(view, adapter)

    /**
     * The layout's root view must be a TextView; the cast throws otherwise.
     */
    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (holder.itemView as TextView).text = title
        // Set on every bind, so a recycled holder keeps no other card's dimming; a change to
        // disabled shows only after the row is rebound.
        holder.itemView.alpha = if (disabled) 0.5f else 1f
        // Each bind installs a new listener bound to this card, replacing the one a recycled
        // holder had.
        holder.itemView.setOnClickListener(ClickListener(this, 5))
    }
}

/** A card row whose click runs [onClick] (ClickListener 10). */
class ActionCard(val title: CharSequence, @JvmField var onClick: (() -> Unit)?) : AbstractItem() {
    override fun getLayoutRes(): Int = R.layout.alerts_card_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = BaseViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (holder.itemView as TextView).text = title
        holder.itemView.setOnClickListener(ClickListener(this, 10))
    }
}

/** A card row whose content its screen reloads: a click runs [onAction] unless it [isLoading] (ClickDispatcher 13). */
class AutoRefreshCard(var title: CharSequence, var onAction: (() -> Unit)?) : AbstractItem() {
    var isLoading = false

    override fun getLayoutRes(): Int = R.layout.alerts_card_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = BaseViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (holder.itemView as TextView).text = title
        holder.itemView.setOnClickListener(ClickDispatcher(this, 13))
    }
}

/** Shows text cards that only inform: a click on a card is taken and does nothing (ClickListener 4). */
class CardAdapter(private val cards: List<CharSequence>) : RecyclerView.Adapter<CardAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * attachToRoot is false because RecyclerView adds the view itself; the parent is passed only
     * for its layout params.
     */
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(android.view.LayoutInflater.from(parent.context).inflate(R.layout.alerts_card_item, parent, false))

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = cards[position]
        // The listener's target is the holder, not a card object.
        holder.itemView.setOnClickListener(ClickListener(holder, 4))
    }
}
