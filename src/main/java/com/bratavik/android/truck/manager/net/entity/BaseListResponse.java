/*
 * Adds a typed "data" list to BaseResponse and extends its stream read and write methods so the
 * list travels after the base fields. getData hides a missing list behind an empty one.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.NonNull;

import com.bratavik.android.utils.StreamUtils;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public abstract class BaseListResponse<T> extends BaseResponse {

    @JsonProperty("data")
    private List<T> mData;

    @NonNull
    public List<T> getData() {
        return mData == null ? new ArrayList<>() : mData;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The base fields must be read first because writeExternal writes them first; reading in
        // any other order would misalign the stream.
        super.readExternal(in);
        // The cast is unchecked, so wrong element types only fail later, when an item is used as
        // T.
        setData((List<T>)in.readObject());
    }

    public void setData(List<T> data) {
        mData = data;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        StreamUtils.writeList(out, (List) mData);
    }
}
