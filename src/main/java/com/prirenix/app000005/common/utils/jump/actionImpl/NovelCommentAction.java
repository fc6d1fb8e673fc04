/*
 * Opens the novel comments screen with the novel id, cover picture, name and rating taken from the
 * schema query, and an empty author.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;

import java.io.Serializable;

public final class NovelCommentAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.setClass(context, NovelCommentsActivity.class);
        intent.putExtra("NOVEL_ID", schema.getQueryPart("novel_id"));
        intent.putExtra("COVER_Url", schema.getQueryPart("pic"));
        intent.putExtra("NOVEL_NAME", schema.getQueryPart("novel_name"));
        intent.putExtra("AUTHOR", "");
        // Rating cases: score 4.5 gives 4.5f; a score that fails to parse keeps the default 0.0f;
        // an absent score gives null.
        Float rating = Float.valueOf(0.0f);
        try {
            String score = schema.getQueryPart("score");
            rating = score != null ? Float.valueOf(Float.parseFloat(score)) : null;
        } catch (Exception ignored) {
        }
        // The Float is passed as a Serializable extra, so a null rating is stored as null under
        // NOVEL_RATING.
        intent.putExtra("NOVEL_RATING", (Serializable) rating);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
