/*
 * Declares RecorderTabActions, an interface with no members, so implementing it adds no methods to
 * provide.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

public interface RecorderTabActions {
}
