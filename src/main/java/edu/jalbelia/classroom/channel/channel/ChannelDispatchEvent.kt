/*
 * Three dispatch events: switch to priority polling, switch to the Ws channel, or stop priority
 * polling.
 */
package edu.jalbelia.classroom.channel.channel

enum class ChannelDispatchEvent {
    SwitchPriorityPoll,
    SwitchWsChannel,
    StopPriorityPoll
}
