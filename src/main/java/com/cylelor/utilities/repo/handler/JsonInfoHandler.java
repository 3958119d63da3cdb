/*
 * Once JsonDataHandler's status check passes, onSuccess receives the nested object under
 * m_dataName; subclasses still supply onSuccess and onFailure.
 */
package com.cylelor.utilities.repo.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回JSON串中m_dataName对应的JSONObject
 */

public abstract class JsonInfoHandler extends JsonDataHandler<JSONObject> {

  public JsonInfoHandler(String dataName) {
    super(dataName);
  }

  @Override
  protected final JSONObject getData(JSONObject jsonObject) throws JSONException {
    return jsonObject.getJSONObject(m_dataName);
  }

}
