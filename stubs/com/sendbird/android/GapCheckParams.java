// Stand-in for SendBird Chat's GapCheckParams (com.sendbird.android): only named, as a parameter type, by the first commit's MessageRepository.
package com.sendbird.android;

final class GapCheckParams {
}
