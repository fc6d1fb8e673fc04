/*
 * Opens the library screen filtered by a tag, passing both the tag value and its display name,
 * tag_name, from the schema as string extras.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.LibraryActivity;

public class LibraryAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intentLibrary = new Intent(context, LibraryActivity.class);
        intentLibrary.putExtra("tag", schema.get("tag"));
        intentLibrary.putExtra("tag_name", schema.get("tag_name"));
        // NEW_TASK permits a launch from a non-Activity context, and CLEAR_TOP reuses an existing
        // library screen in the task instead of pushing another.
        intentLibrary.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentLibrary);
        return true;
    }

}
