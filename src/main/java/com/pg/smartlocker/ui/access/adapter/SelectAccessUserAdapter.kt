/*
 * The access users a screen lets the user pick one of. Rows are drawn like the two-factor list
 * (avatar, name and id, check icon); a tap only reports the item, and the screen's ViewModel
 * decides the selection and submits the updated list.
 */
package com.pg.smartlocker.ui.access.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.pg.smartlocker.data.access.SelectAccessUser

class SelectAccessUserAdapter(
    private val onItemClicked: (item: SelectAccessUser) -> Unit,
) : ListAdapter<SelectAccessUser, TwoFactorAuthenticationAdapter.ItemViewHolder>(
    TwoFactorAuthenticationAdapter.SelectAccessUserDiff()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TwoFactorAuthenticationAdapter.ItemViewHolder =
        TwoFactorAuthenticationAdapter.ItemViewHolder.create(parent) { pos: Int ->
            if (pos in currentList.indices) onItemClicked(currentList[pos])
        }

    override fun onBindViewHolder(holder: TwoFactorAuthenticationAdapter.ItemViewHolder, position: Int) {
        holder.bind(currentList[position])
    }
}
