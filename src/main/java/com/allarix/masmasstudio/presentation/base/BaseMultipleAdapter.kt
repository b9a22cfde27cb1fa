/*
 * RecyclerView adapter base over a mutable data list, where subclasses supply each position's view
 * type and bind each item; BaseViewHolder just carries a binding.
 */
package com.allarix.masmasstudio.presentation.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseMultipleAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data = arrayListOf<T>()

    abstract fun viewHolder(parent: ViewGroup): ArrayList<RecyclerView.ViewHolder>
    abstract fun setViewType(position: Int): Int
    abstract fun convert(viewHolder: RecyclerView.ViewHolder, item: T, position: Int, viewType: Int)

    override fun getItemViewType(position: Int) = setViewType(position)
    /**
     * Builds every holder kind and picks one by index, so view type values must be indices into
     * the returned list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = viewHolder(parent)[viewType]
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        convert(holder, data[position], position, holder.itemViewType)
    override fun getItemCount() = data.size
}

open class BaseViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
