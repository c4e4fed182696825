/*
 * Base for fragments that keep the image-input row holder handed to them through
 * setImageViewHolder.
 */
package de.norvolor.zewismobile;

import androidx.fragment.app.Fragment;

import de.norvolor.zewismobile.adapters.ZewisDataRowAdapter;

public abstract class ZewisDataCallbackFragment extends Fragment {

    protected ZewisDataRowAdapter.ImageInputViewHolder imageViewHolder;

    public void setImageViewHolder(ZewisDataRowAdapter.ImageInputViewHolder holder){
        this.imageViewHolder = holder;
    }
}
