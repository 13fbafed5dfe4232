/*
 * Declares a command with no behaviour beyond CommandBase.
 */
package com.meldara.yibian3.chat.controller;

import com.meldara.yibian3.common.mvc.CommandBase;

public final class GetUnreadMailCommand extends CommandBase {
}
