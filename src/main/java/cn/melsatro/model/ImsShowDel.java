package cn.melsatro.model;

/**
 * The delete-mode state a list adapter may be handed (TechEmailAdapter's last argument). Its only
 * caller passes null and the adapter reads nothing from it, so it has no members.
 */
public class ImsShowDel {
}
