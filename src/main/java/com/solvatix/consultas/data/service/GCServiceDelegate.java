/*
 * Hooks the host supplies: the base URL, request headers, handling of unauthorized responses, and
 * the user-name lookup.
 */
package com.solvatix.consultas.data.service;

import com.solvatix.consultas.data.response.GCUserMeetingResponse;

import java.util.Map;

public interface GCServiceDelegate {
    String baseApiUrl();
    void onUnauthorizedRequest();
    void onRequestMeetingUserName(GCUserMeetingResponse userMeetingResponse);
    Map<String, String> apiHeaders();
}
