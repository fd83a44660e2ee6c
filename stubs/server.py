#!/usr/bin/env python3
"""Stand-in for the document web service and its file server, which can't be had here.

Serves, on 127.0.0.1, what WebServiceLanviVex and the two download tasks ask, computing each
answer from the request and the data in data.json beside this file; file contents come from
files/. Usage: python3 stubs/server.py [PORT]  (0 or none: a free port). It prints the port it
listens on as its first line. Point the app at it with the settings
lanvivex.server=http://127.0.0.1:PORT/projetos-mob and lanvivex.files=http://127.0.0.1:PORT/projetos-mob.

  POST .../users/login                      {"username","password","versao"} -> {"sessao"} or {"erro"}
  GET  .../empresas/SESSAO                  the user's companies
  GET  .../projetos/SESSAO/ID_EMPRESA       the company's projects
  GET  .../pastasarquivos/SESSAO/ID_PROJETO[?idpai=N]   top-level entries, or the children of N
  GET  .../listamestra/SESSAO?projeto=P[&codigo=&tipo=&titulo=&diretorio=]
  GET  .../download.php?sessao=S&id=N       the file's bytes
An unknown session, or a company, project or file of another user, is refused.
"""
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
SESSIONS = {}  # token -> login
ROUTES = ("users", "empresas", "projetos", "pastasarquivos", "listamestra", "download.php")


def file_size(name):
    return os.path.getsize(os.path.join(HERE, "files", name))


def companies(login):
    return [c for c in DATA["empresas"] if c["login"] == login]


def projects(login):
    ids = {c["id"] for c in companies(login)}
    return [p for p in DATA["projetos"] if p["idEmpresa"] in ids]


def entry(e):
    """An entry of pastasarquivos with every key that Persistence.insertFolders reads."""
    row = {"codigo": "", "titulo": "", "disciplina": "", "emitente": "", "status": "", "diretorio": "",
           "nomeCompleto": e["nome"], "nomeArquivo": "", "tamanho": "",
           "dataCadastro": 0, "dtCriacao": 0, "dtAlteracao": 0}
    row.update(e)
    if e["tipo"] == "tpArquivo":
        row["tamanho"] = str(file_size(e["nomeArquivo"]))
    return row


def matches(value, wanted):
    return wanted is None or wanted.lower() in (value or "").lower()


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, kind="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self):
        url = urlparse(self.path)
        parts = [p for p in url.path.split("/") if p]
        while parts and parts[0] not in ROUTES:
            parts.pop(0)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        return parts, query

    def do_POST(self):
        parts, _ = self.route()
        if parts != ["users", "login"]:
            return self.answer(404, {"erro": "Recurso não encontrado."})
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        login = request.get("username", "")
        if login not in DATA["usuarios"] or DATA["usuarios"][login] != request.get("password"):
            return self.answer(200, {"erro": "Usuário ou senha inválidos."})
        token = secrets.token_hex(16)
        SESSIONS[token] = login
        self.answer(200, {"sessao": token})

    def do_GET(self):
        parts, query = self.route()
        if not parts:
            return self.answer(404, {"erro": "Recurso não encontrado."})
        session = query.get("sessao") if parts[0] == "download.php" else (parts[1] if len(parts) > 1 else None)
        login = SESSIONS.get(session)
        if login is None:
            return self.answer(403, {"erro": "Sessão inválida."})
        try:
            if parts[0] == "empresas":
                return self.answer(200, [{"id": c["id"], "nomeEmpresa": c["nomeEmpresa"]} for c in companies(login)])
            if parts[0] == "projetos":
                return self.answer(200, [{"id": p["id"], "projeto": p["projeto"]} for p in projects(login)
                                         if p["idEmpresa"] == int(parts[2])])
            own = {p["id"] for p in projects(login)}
            if parts[0] == "pastasarquivos":
                project, parent = int(parts[2]), int(query.get("idpai", 0))
                if project not in own:
                    return self.answer(403, {"erro": "Projeto de outro usuário."})
                return self.answer(200, [entry(e) for e in DATA["pastasarquivos"]
                                         if e["idProjeto"] == project and e["idPai"] == parent])
            if parts[0] == "listamestra":
                project = int(query["projeto"])
                if project not in own:
                    return self.answer(403, {"erro": "Projeto de outro usuário."})
                # The document type is the part of the code it names, as in "ARQ" of "LM-ARQ-010.pdf".
                return self.answer(200, [r for r in DATA["listamestra"] if r["idProjeto"] == project
                                         and matches(r["codigo"], query.get("codigo"))
                                         and matches(r["codigo"], query.get("tipo"))
                                         and matches(r["titulo"], query.get("titulo"))
                                         and matches(r["diretorio"], query.get("diretorio"))])
            if parts[0] == "download.php":
                wanted = int(query["id"])
                for e in DATA["pastasarquivos"] + DATA["listamestra"]:
                    name = e.get("nomeArquivo") or e.get("arquivo")
                    if e["id"] == wanted and e["idProjeto"] in own and name:
                        with open(os.path.join(HERE, "files", name), "rb") as f:
                            return self.answer(200, f.read(), "application/octet-stream")
            return self.answer(404, {"erro": "Recurso não encontrado."})
        except (IndexError, KeyError, ValueError):
            return self.answer(400, {"erro": "Pedido inválido."})

    def log_message(self, fmt, *args):
        sys.stderr.write("stub server: " + fmt % args + "\n")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
