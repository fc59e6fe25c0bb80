// Stand-in for SendBird Chat's GapCheckResult (com.sendbird.android): only named, as a result type, by the first commit's MessageRepository.
package com.sendbird.android;

final class GapCheckResult {
}
