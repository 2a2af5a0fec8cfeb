/*
 * Routes HTTP results to an ImageLoader, as either postBitmap or postFailure. The type given at
 * construction chooses the payload key that names the item: 0 caseId, 1 dsdId, 2 userId, 3 avatar,
 * 4 imageId, and any other value itemId. A text result always counts as a failure. An image result
 * is posted with the id read from the payload; a null payload or a missing key becomes a failure.
 * The default type never reports failure and posts a null bitmap with an empty id instead.
 */
package app.support;

import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理HTTP结果.</br>
 */
public final class ResponseDispatcher implements ResponseCallback {

    /**
     * Picks both the payload key and how missing ids are reported; values 0 to 4 have their own
     * cases, and any other value takes the default.
     */
    public final int type;
    public final ImageLoader target;

    public ResponseDispatcher(ImageLoader loader, int type) {
        this.type = type;
        this.target = loader;
    }

    @Override
    final public void onTextResult(String text, JSONObject payload) {
        String itemId = "";
        switch (this.type) {
            case 0:
                Log.d("####onFailure", text);
                try {
                    // A missing caseId is logged, and postFailure then gets an empty id.
                    itemId = payload.getString("caseId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.target.postFailure(itemId);
                break;
            case 1:
                Log.d("####onFailure", text);
                this.target.postFailure("");
                break;
            case 2:
                Log.d("####onFailure", text);
                this.target.postFailure("");
                break;
            case 3:
                Log.d("####onFailure", text);
                String avatarId = "";
                // Type 3 passes the avatar id when it is present and non-blank. It passes an empty
                // id for a blank value, a missing key or a null payload.
                if (payload != null) {
                    try {
                        avatarId = payload.getString("avatar");
                        if (!AppUtils.isBlank(avatarId)) {
                            this.target.postFailure(avatarId);
                        }
                        else {
                            this.target.postFailure("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.target.postFailure("");
                    }
                }
                else {
                    this.target.postFailure("");
                }
                break;
            case 4:
                Log.d("####onFailure", text);
                this.target.postFailure("");
                break;
            default:
                Log.d("####onFailure", text);
                this.target.postBitmap(null, "");
                break;
        }
    }

    @Override
    final public void onImageResult(Bitmap bitmap, JSONObject payload) {
        String itemId = "";
        // In each case a bitmap with a non-blank id goes to postBitmap. A null bitmap goes to
        // postBitmap with the id exactly as read, even if blank. For example, type 2 with payload
        // {"userId":"u7"} and no bitmap gives postBitmap(null, "u7").
        switch (this.type) {
            case 0:
                if (payload != null) {
                    try {
                        itemId = payload.getString("caseId");
                        if (bitmap != null) {
                            if (!AppUtils.isBlank(itemId)) {
                                this.target.postBitmap(bitmap, itemId);
                            }
                            else {
                                // Types 0 and 3 pass the blank id itself to postFailure, whereas
                                // types 1, 2 and 4 pass an empty string.
                                this.target.postFailure(itemId);
                            }

                        } else {
                            this.target.postBitmap(null, itemId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // itemId is still empty here, because getString threw before assigning it.
                        this.target.postFailure(itemId);
                    }
                }
                else {
                    this.target.postFailure(itemId);
                }
                break;
            case 1:
                if (payload != null) {
                    try {
                        itemId = payload.getString("dsdId");
                        if (bitmap != null) {
                            if (!AppUtils.isBlank(itemId)) {
                                this.target.postBitmap(bitmap, itemId);
                            }
                            else {
                                this.target.postFailure("");
                            }

                        } else {
                            this.target.postBitmap(null, itemId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.target.postFailure("");
                    }
                }
                else {
                    this.target.postFailure("");
                }
                break;
            case 2:
                if (payload != null) {
                    try {
                        itemId = payload.getString("userId");
                        if (bitmap != null) {
                            if (!AppUtils.isBlank(itemId)) {
                                this.target.postBitmap(bitmap, itemId);
                            }
                            else {
                                this.target.postFailure("");
                            }

                        } else {
                            this.target.postBitmap(null, itemId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.target.postFailure("");
                    }
                }
                else {
                    this.target.postFailure("");
                }
                break;
            case 3:
                if (payload != null) {
                    try {
                        itemId = payload.getString("avatar");
                        if (bitmap != null) {
                            if (!AppUtils.isBlank(itemId)) {
                                this.target.postBitmap(bitmap, itemId);
                            }
                            else {
                                this.target.postFailure(itemId);
                            }

                        } else {
                            this.target.postBitmap(null, itemId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.target.postFailure(itemId);
                    }
                }
                else {
                    this.target.postFailure(itemId);
                }
                break;
            case 4:
                if (payload != null) {
                    try {
                        itemId = payload.getString("imageId");
                        if (bitmap != null) {
                            if (!AppUtils.isBlank(itemId)) {
                                this.target.postBitmap(bitmap, itemId);
                            }
                            else {
                                this.target.postFailure("");
                            }

                        } else {
                            this.target.postBitmap(null, itemId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.target.postFailure("");
                    }
                }
                else {
                    this.target.postFailure("");
                }
                break;
            default:
                // The default case never calls postFailure: a blank id, a missing key or a null
                // payload all end in postBitmap(null, "").
                if (payload != null) {
                    try {
                        itemId = payload.getString("itemId");
                        if (bitmap != null) {
                            if (!AppUtils.isBlank(itemId)) {
                                this.target.postBitmap(bitmap, itemId);
                            }
                            else {
                                this.target.postBitmap(null, "");
                            }

                        } else {
                            this.target.postBitmap(null, itemId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.target.postBitmap(null, "");
                    }
                }
                else {
                    this.target.postBitmap(null, "");
                }
                break;
        }
    }
}
