/*
 * One click listener class shared by the dictionary, radical, reference and settings adapters.
 * kind selects the handler, and the four Object fields are cast back to the types that handler
 * expects. The general constructor takes adapter, holder, item and context in that order. The
 * settings constructor fixes kind 3 and places its arguments in different fields.
 */
package com.calderix.japaneseguru.ui.dictionary;

import app.database.WordEntry;
import app.database.QuizItem;
import app.database.SearchOptions;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calderix.japaneseguru.ui.reference.ReferenceFragment;
import com.calderix.japaneseguru.ui.settings.SettingsFragment;

public final class ItemAdapterClickListener implements View.OnClickListener {
   // Selects which adapter handler the click is forwarded to
   public final int kind;
   public final Object adapter;
   public final Context context;
   public final Object holder;
   public final Object item;

   /**
    * Settings form: quizItem goes into adapter, settingsAdapter into holder and viewHolder into
    * item. This is the layout the default branch of onClick casts back.
    */
   public ItemAdapterClickListener(QuizItem quizItem, Context context, SettingsFragment.SettingsItemAdapter settingsAdapter, SettingsFragment.SettingsItemAdapter.ItemViewHolder viewHolder) {
      this.kind = 3;
      this.adapter = quizItem;
      this.context = context;
      this.holder = settingsAdapter;
      this.item = viewHolder;
   }

   /**
    * Kinds 0, 1 and 2 pick the dictionary, radical and reference handlers. A kind of 3 or more
    * reaches the settings handler, which expects the field layout set by the other constructor.
    */
   public ItemAdapterClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, Object item, Context context, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.holder = holder;
      this.item = item;
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         DictionaryFragment.DictionaryItemAdapter.onItemViewClick((DictionaryFragment.DictionaryItemAdapter)this.adapter, (DictionaryFragment.DictionaryItemAdapter.ItemViewHolder)this.holder, (WordEntry)this.item, this.context, view);
         break;
      case 1:
         DictionaryFragment.RadicalItemAdapter.handleItemClick((DictionaryFragment.RadicalItemAdapter)this.adapter, (DictionaryFragment.RadicalItemAdapter.ItemViewHolder)this.holder, (SearchOptions)this.item, this.context, view);
         break;
      case 2:
         ReferenceFragment.ReferenceItemAdapter.onItemClick((ReferenceFragment.ReferenceItemAdapter)this.adapter, (ReferenceFragment.ReferenceItemAdapter.ItemViewHolder)this.holder, (QuizItem)this.item, this.context, view);
         break;
      default:
         SettingsFragment.SettingsItemAdapter.onItemClick((QuizItem)this.adapter, this.context, (SettingsFragment.SettingsItemAdapter)this.holder, (SettingsFragment.SettingsItemAdapter.ItemViewHolder)this.item, view);
      }

   }
}
