/*
 * Binds a list of contacts to rows of name and phone, and forwards a tap on any row to an optional
 * listener with that row's position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.AuthoriContacts;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 描述：发现页，授权联系人列表适配器（第一行是表头）
 */
public class AuthoriContactsAdater extends RecyclerView.Adapter<AuthoriContactsAdater.ViewHolder> {
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    private List<AuthoriContacts> list;

    /**
     * The list is kept by reference, so the caller's later changes show after a notify call on
     * this adapter.
     */
    public AuthoriContactsAdater(Context context, List<AuthoriContacts> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.authori_contacts_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each position maps straight to the list entry at that index.
        AuthoriContacts entity = list.get(position);
        holder.name.setText(entity.getLink_name());
        holder.phone.setText(entity.getLink_phone());
        // A new listener is set on each bind, so a recycled row never reports the entity it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRecyclerViewItemClickL != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays right after rows are inserted or removed.
                    myRecyclerViewItemClickL.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
        }
    }
}
