// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command): a request, response or
// pushed event passed between the first commit's Calls copies and the in-process CommandRouter.
package com.sendbird.calls.internal.command;

public class Command {
}
