package cn.calnolor.peanut;

import android.util.SparseIntArray;

import e.k.d;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d {
    static {
        new SparseIntArray(0);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public List<d> a() {
        // Sized for the single base-adapters mapper, the only one returned.
        ArrayList<d> mappers = new ArrayList<>(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }
}
